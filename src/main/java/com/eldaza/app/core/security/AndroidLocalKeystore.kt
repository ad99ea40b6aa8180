package com.eldaza.app.core.security

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Android implementation of [LocalKeystore] backed by the Android Keystore provider
 * (`AndroidKeyStore`).
 *
 * Algorithms: AES-256 + AES/GCM/NoPadding, with the 16-byte authentication tag.
 * [encrypt] lets the cipher generate a fresh IV per call and reads it back via
 * `Cipher.getIV()`; [decrypt] reuses the payload IV via `GCMParameterSpec`. All provider
 * interaction is one-shot `Cipher#init`/`doFinal`. Decrypt maps both an AEAD tag failure
 * (wrong key / tampering) and any other provider exception to
 * [KeystoreError.DecryptionFailed].
 *
 * Key creation is SOFT-FAIL contract-wise: any unexpected provider throwable (including
 * `OutOfMemoryError` or a missing `AndroidKeyStore` provider) is mapped to a non-throwing
 * [KeystoreError.KeyCreationFailed]. Portable logic never parses provider errors or sees
 * `KeyStore` types — those stay behind this platform interface.
 *
 * Scope: this class never deletes or mutates [KeystoreAliases.LocalDataV1] (the production
 * local-data key). Test cleanup is confined to [KeystoreAliases.TestPrefix] aliases.
 */
class AndroidLocalKeystore : LocalKeystore {

    override fun ensureKey(alias: String): KeystoreEnsureResult {
        // A blank alias is rejected before the provider is touched and is reported as a creation
        // failure, not thrown.
        if (alias.isBlank()) return KeystoreEnsureResult.Failed(KeystoreError(KeystoreError.KeyCreationFailed))
        return try {
            val ks = loadedStore()
            // An existing alias returns Ready without regenerating, so a key that already protects
            // data is never replaced. This keeps the call idempotent and non-destructive.
            if (ks.containsAlias(alias)) {
                KeystoreEnsureResult.Ready
            } else {
                val keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, Provider)
                // The key is restricted to encrypt/decrypt with GCM and no padding, matching
                // Transformation.
                keyGen.init(
                    KeyGenParameterSpec.Builder(
                        alias,
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                    )
                        .setKeySize(KeySizeBits)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build()
                )
                // The key is stored in AndroidKeyStore under alias. The returned SecretKey is
                // discarded, and later calls look it up by alias.
                keyGen.generateKey()
                KeystoreEnsureResult.Ready
            }
        } catch (_: Throwable) {
            // Soft-fail: never propagate a key-creation throwable (e.g. OutOfMemoryError).
            KeystoreEnsureResult.Failed(KeystoreError(KeystoreError.KeyCreationFailed))
        }
    }

    override fun hasKey(alias: String): Boolean {
        if (alias.isBlank()) return false
        return try {
            loadedStore().containsAlias(alias)
        } catch (_: Throwable) {
            // Soft-fail: an unqueryable keystore reads as "absent" (fail-closed).
            false
        }
    }

    override fun encrypt(alias: String, plaintext: ByteArray): EncryptResult {
        if (alias.isBlank()) {
            return EncryptResult.Failed(KeystoreError(KeystoreError.InvalidPayload))
        }
        // A failed lookup is reported as KeyNotAvailable rather than EncryptionFailed, so callers
        // can tell a missing key from a cipher fault.
        val key = secretKey(alias) ?: return EncryptResult.Failed(
            KeystoreError(KeystoreError.KeyNotAvailable)
        )
        return try {
            val cipher = Cipher.getInstance(Transformation)
            cipher.init(Cipher.ENCRYPT_MODE, key) // one-shot; provider generates the IV
            // The IV is read back before doFinal and stored with the ciphertext. A null or empty
            // IV fails closed instead of yielding a payload that decrypt would reject.
            val iv = cipher.iv ?: return EncryptResult.Failed(
                KeystoreError(KeystoreError.EncryptionFailed)
            )
            if (iv.isEmpty()) return EncryptResult.Failed(
                KeystoreError(KeystoreError.EncryptionFailed)
            )
            // The output is the ciphertext followed by the 16-byte tag, so 10 plaintext bytes give
            // 26. Empty plaintext gives 16 bytes, which still passes structuralError.
            val ciphertext = cipher.doFinal(plaintext)
            EncryptResult.Encrypted(
                EncryptedPayload(ciphertext = ciphertext, iv = iv, version = EncryptedPayload.VersionV1)
            )
        } catch (_: Throwable) {
            EncryptResult.Failed(KeystoreError(KeystoreError.EncryptionFailed))
        }
    }

    override fun decrypt(alias: String, payload: EncryptedPayload): DecryptResult {
        if (alias.isBlank()) {
            return DecryptResult.Failed(KeystoreError(KeystoreError.InvalidPayload))
        }
        // Structural checks run before key lookup, so a bad version or empty field is reported
        // even when the alias has no key.
        payload.structuralError()?.let { return DecryptResult.Failed(it) }
        val key = secretKey(alias) ?: return DecryptResult.Failed(
            KeystoreError(KeystoreError.KeyNotAvailable)
        )
        return try {
            val cipher = Cipher.getInstance(Transformation)
            // GCMParameterSpec takes the tag length in bits; 128 bits is the 16-byte tag appended
            // on encrypt.
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(GcmTagBits, payload.iv))
            DecryptResult.Plaintext(cipher.doFinal(payload.ciphertext))
        } catch (_: AEADBadTagException) {
            // A wrong key (e.g. same-name/different-key alias) or a tampered payload lands here.
            DecryptResult.Failed(KeystoreError(KeystoreError.DecryptionFailed))
        } catch (_: Throwable) {
            // Any other provider failure maps to the same code, so callers never parse provider
            // exceptions.
            DecryptResult.Failed(KeystoreError(KeystoreError.DecryptionFailed))
        }
    }

    /**
     * Test-only cleanup: deletes [alias] only if it carries [KeystoreAliases.TestPrefix].
     * Never touches [KeystoreAliases.LocalDataV1] or any non-test alias. Returns true when the
     * test alias is already absent (idempotent).
     */
    fun deleteTestAlias(alias: String): Boolean {
        // The prefix check runs first, so a non-test alias returns false without the keystore
        // being opened.
        if (!KeystoreAliases.isTestAlias(alias)) return false
        return try {
            val ks = loadedStore()
            // An absent alias counts as success, so repeated cleanup stays idempotent.
            if (!ks.containsAlias(alias)) {
                true
            } else {
                ks.deleteEntry(alias)
                true
            }
        } catch (_: Throwable) {
            // Soft-fail: cleanup never crashes the caller.
            false
        }
    }

    private fun secretKey(alias: String): SecretKey? = try {
        // An entry that is not a secret key, such as a key pair under the same alias, yields null
        // and is treated as absent.
        val entry = loadedStore().getEntry(alias, null)
        (entry as? KeyStore.SecretKeyEntry)?.secretKey
    } catch (_: Throwable) {
        // Soft-fail: an unreadable key reads as "absent" so callers map to a typed KEY_NOT_AVAILABLE.
        null
    }

    /**
     * A KeyStore must be loaded before it can be queried; a fresh one is loaded on every call.
     */
    private fun loadedStore(): KeyStore = KeyStore.getInstance(Provider).also { it.load(null) }

    private companion object {
        const val Provider = "AndroidKeyStore"
        const val Transformation = "AES/GCM/NoPadding"
        const val KeySizeBits = 256
        const val GcmTagBits = 128
    }
}
