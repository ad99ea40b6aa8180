/*
 * Stores a session envelope on disk, encrypted with a keystore key under the given alias. Saving
 * makes sure the key exists, encodes the envelope with SessionEnvelopeCodec, encrypts it, wraps
 * the result in a small binary header and writes the file atomically. Loading reverses these
 * steps: read the file, parse the header, decrypt, then decode. A missing or empty file gives
 * Empty, a read error gives Failed, and a header or decryption failure gives Tampered; a failed
 * decryption also deletes the file.
 */
package com.eldaza.app.core.auth

import android.content.Context
import com.eldaza.app.core.security.DecryptResult
import com.eldaza.app.core.security.EncryptResult
import com.eldaza.app.core.security.EncryptedPayload
import com.eldaza.app.core.security.KeystoreAliases
import com.eldaza.app.core.security.KeystoreEnsureResult
import com.eldaza.app.core.security.LocalKeystore
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File

/**
 * Encrypted-at-rest on-disk format for [SessionEnvelopeV1].
 */
class FileEncryptedSessionStore(
    private val directory: File,
    private val keystore: LocalKeystore,
    private val alias: String = KeystoreAliases.SessionAesV1,
    override val fileName: String = FileName,
) : EncryptedSessionStore {
    companion object {
        const val FileName = "guardian_session_v1.bin"
        private const val FILE_VERSION = 1
        private const val MAGIC = 0x45535331
        private const val MAX_CIPHER_BYTES = 65_536
        private const val MAX_IV_BYTES = 64

        fun create(
            context: Context,
            keystore: LocalKeystore,
        ): FileEncryptedSessionStore =
            FileEncryptedSessionStore(
                directory = context.applicationContext.noBackupFilesDir,
                keystore = keystore,
            )

        /**
         * The layout is a 4-byte magic, a 1-byte file version, a 4-byte payload version, a 4-byte
         * IV length, the IV, a 4-byte ciphertext length, then the ciphertext, with all ints
         * big-endian as DataOutputStream writes them.
         */
        internal fun encodeFile(payload: EncryptedPayload): ByteArray =
            ByteArrayOutputStream().use { baos ->
                DataOutputStream(baos).use { out ->
                    out.writeInt(MAGIC)
                    out.writeByte(FILE_VERSION)
                    out.writeInt(payload.version)
                    out.writeInt(payload.iv.size)
                    out.write(payload.iv)
                    out.writeInt(payload.ciphertext.size)
                    out.write(payload.ciphertext)
                }
                baos.toByteArray()
            }

        internal fun decodeFile(bytes: ByteArray): EncryptedPayload? {
            // Short input is rejected here first; any other truncation raises an EOFException from
            // readInt or readFully, which is caught below and returned as null.
            if (bytes.size < 16) return null
            return try {
                DataInputStream(ByteArrayInputStream(bytes)).use { input ->
                    val magic = input.readInt()
                    if (magic != MAGIC) return null
                    val fileVersion = input.readUnsignedByte()
                    if (fileVersion != FILE_VERSION) return null
                    val payloadVersion = input.readInt()
                    val ivLen = input.readInt()
                    // Zero, negative and oversized lengths are rejected before allocating, so a
                    // corrupted length field cannot allocate a huge array.
                    if (ivLen <= 0 || ivLen > MAX_IV_BYTES) return null
                    val iv = ByteArray(ivLen)
                    input.readFully(iv)
                    val cipherLen = input.readInt()
                    if (cipherLen <= 0 || cipherLen > MAX_CIPHER_BYTES) return null
                    val ciphertext = ByteArray(cipherLen)
                    input.readFully(ciphertext)
                    EncryptedPayload(ciphertext = ciphertext, iv = iv, version = payloadVersion)
                }
            } catch (_: Exception) {
                null
            }
        }
    }

    override fun directory(): File = directory

    override fun sessionFile(): File = File(directory, fileName)

    override suspend fun load(): SessionStoreLoad {
        val file = sessionFile()
        // A zero-length file counts as no session rather than as corruption.
        if (!file.exists() || file.length() == 0L) return SessionStoreLoad.Empty
        val bytes = try {
            file.readBytes()
        } catch (_: Exception) {
            return SessionStoreLoad.Failed
        }
        val payload = decodeFile(bytes) ?: return SessionStoreLoad.Tampered
        return when (val decrypted = keystore.decrypt(alias, payload)) {
            is DecryptResult.Failed -> {
                // Deleting the file when decryption fails means the next load sees Empty instead
                // of failing again.
                clearQuietly()
                SessionStoreLoad.Tampered
            }
            is DecryptResult.Plaintext -> {
                // The codec's own SessionStoreLoad is returned unchanged.
                SessionEnvelopeCodec.decode(decrypted.bytes)
            }
        }
    }

    override suspend fun save(envelope: SessionEnvelopeV1): Boolean {
        // Saving returns false and leaves any existing file untouched when the key is unavailable
        // or encryption does not yield an Encrypted result.
        if (keystore.ensureKey(alias) !is KeystoreEnsureResult.Ready) {
            return false
        }
        val plaintext = SessionEnvelopeCodec.encode(envelope)
        val encrypted = keystore.encrypt(alias, plaintext) as? EncryptResult.Encrypted
            ?: return false
        // Write errors become false instead of propagating.
        return try {
            AtomicFileWriter.write(sessionFile(), encodeFile(encrypted.payload))
            true
        } catch (_: Exception) {
            false
        }
    }

    override suspend fun clear() {
        clearQuietly()
    }

    private fun clearQuietly() {
        sessionFile().takeIf { it.exists() }?.delete()
        // Also removes any leftover file with the same name plus a .tmp suffix.
        File(directory, "$fileName.tmp").takeIf { it.exists() }?.delete()
    }
}
