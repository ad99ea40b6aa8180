package com.eldaza.app.core.security

/** Result of a decrypt attempt: recovered plaintext, or a typed error. Finite, exhaustive. */
sealed class DecryptResult {
    /** Decryption + AEAD tag verification succeeded. */
    data class Plaintext(val bytes: ByteArray) : DecryptResult() {
        /**
         * Data-class equality on a ByteArray compares references. Comparing contents makes results
         * with equal bytes equal, with a matching hashCode.
         */
        override fun equals(other: Any?): Boolean =
            other is Plaintext && bytes.contentEquals(other.bytes)
        override fun hashCode(): Int = bytes.contentHashCode()
    }
    /** Decryption failed; no partial plaintext. */
    data class Failed(val error: KeystoreError) : DecryptResult()
}
