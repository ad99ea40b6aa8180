package com.eldaza.app.core.security

/** Result of an encrypt operation: a versioned payload, or a typed error. Finite, exhaustive. */
sealed class EncryptResult {
    /**
     * Equality of Encrypted relies on EncryptedPayload's content-based equals.
     */
    data class Encrypted(val payload: EncryptedPayload) : EncryptResult()
    data class Failed(val error: KeystoreError) : EncryptResult()
}
