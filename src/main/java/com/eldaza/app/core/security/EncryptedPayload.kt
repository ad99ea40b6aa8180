package com.eldaza.app.core.security

/**
 * A self-describing AES-GCM ciphertext blob. Carries everything needed to decrypt
 * (ciphertext + IV + format version) so callers persist ONE value and never manage a separate IV.
 *
 * `ciphertext` includes the GCM authentication tag. This DTO never holds a key or plaintext.
 * It has ByteArray fields, so custom equals/hashCode compare by content.
 */
data class EncryptedPayload(
    val ciphertext: ByteArray,
    val iv: ByteArray,
    val version: Int,
) {
    /** Returns a structural [KeystoreError] if the payload is malformed, or null if structurally sound. */
    fun structuralError(): KeystoreError? = when {
        // Version is checked first, so an unknown-version payload with empty fields reports
        // UnsupportedPayloadVersion, not InvalidPayload.
        version != VersionV1 -> KeystoreError(KeystoreError.UnsupportedPayloadVersion)
        iv.isEmpty() || ciphertext.isEmpty() -> KeystoreError(KeystoreError.InvalidPayload)
        else -> null
    }

    override fun equals(other: Any?): Boolean =
        other is EncryptedPayload &&
            version == other.version &&
            ciphertext.contentEquals(other.ciphertext) &&
            iv.contentEquals(other.iv)

    override fun hashCode(): Int {
        // Folds with multiplier 31; for version 1 this is 31*(31*1 + ciphertextHash) + ivHash.
        var h = version
        h = 31 * h + ciphertext.contentHashCode()
        h = 31 * h + iv.contentHashCode()
        return h
    }

    /**
     * Arrays are printed element by element; the default would show only array identity.
     */
    override fun toString(): String =
        "EncryptedPayload(ciphertext=${ciphertext.contentToString()}, iv=${iv.contentToString()}, version=$version)"

    companion object {
        const val VersionV1 = 1
    }
}
