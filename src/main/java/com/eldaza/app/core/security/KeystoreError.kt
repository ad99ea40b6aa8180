package com.eldaza.app.core.security

/**
 * Typed, non-sensitive keystore failure. [code] is a stable string identifier. It carries no
 * key material, alias bytes, plaintext, or ciphertext.
 */
data class KeystoreError(val code: String) {
    /**
     * Callers match code against these strings, so changing a value breaks any comparison against
     * the old string.
     */
    companion object {
        const val KeyCreationFailed = "KEY_CREATION_FAILED"
        const val KeyNotAvailable = "KEY_NOT_AVAILABLE"
        const val EncryptionFailed = "ENCRYPTION_FAILED"
        const val DecryptionFailed = "DECRYPTION_FAILED"
        const val InvalidPayload = "INVALID_PAYLOAD"
        const val UnsupportedPayloadVersion = "UNSUPPORTED_PAYLOAD_VERSION"
    }
}
