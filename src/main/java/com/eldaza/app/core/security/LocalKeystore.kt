package com.eldaza.app.core.security

/**
 * Platform-neutral local encryption boundary between portable app code and a platform's secure
 * key storage (Android Keystore in production). It never exposes `KeyStore`, `Cipher`, or any
 * other platform type. Operations are keyed by an opaque [KeystoreAliases] alias; key material
 * never leaves the platform secure store.
 *
 * Safety contract:
 * - [encrypt]/[decrypt] FAIL CLOSED: any error returns a typed [EncryptResult.Failed]/
 *   [DecryptResult.Failed]; no partial plaintext is ever returned.
 * - [ensureKey] is idempotent for an existing alias and NON-DESTRUCTIVE: implementations must
 *   never delete or mutate an existing key owned by this boundary.
 * - [decrypt] rejects unsupported payload versions and the wrong/missing key.
 */
interface LocalKeystore {
    /** Ensures an AES-256/GCM key exists for [alias]; idempotent, non-destructive. Never throws. */
    fun ensureKey(alias: String): KeystoreEnsureResult

    /** True if a key is present for [alias]. */
    fun hasKey(alias: String): Boolean

    /** Encrypts [plaintext] under the key for [alias]; never returns partial output on failure. */
    fun encrypt(alias: String, plaintext: ByteArray): EncryptResult

    /** Decrypts [payload] under the key for [alias]; never returns partial plaintext on failure. */
    fun decrypt(alias: String, payload: EncryptedPayload): DecryptResult
}
