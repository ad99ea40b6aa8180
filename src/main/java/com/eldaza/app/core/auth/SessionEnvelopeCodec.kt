/*
 * Writes a session envelope to a binary layout and reads it back, returning a load result instead
 * of throwing. The layout is an int schema version, then three length-prefixed UTF-8 strings (user
 * id, refresh token, access token), then a long expiry and a boolean email flag. Decoding reads
 * the fields in exactly that order, so encode and decode must change together.
 */
package com.eldaza.app.core.auth

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

internal object SessionEnvelopeCodec {
    /**
     * Limit in bytes for one decoded string, checked before the buffer is allocated, so a corrupt
     * length cannot request a huge array.
     */
    private const val MaxStringBytes = 16_384

    fun encode(envelope: SessionEnvelopeV1): ByteArray {
        val output = ByteArrayOutputStream()
        DataOutputStream(output).use { data ->
            data.writeInt(envelope.schemaVersion)
            data.writeUtf8(envelope.authUserId)
            data.writeUtf8(envelope.refreshToken)
            data.writeUtf8(envelope.accessToken)
            data.writeLong(envelope.expiresAtMillis)
            data.writeBoolean(envelope.isEmailVerified)
        }
        return output.toByteArray()
    }

    fun decode(bytes: ByteArray): SessionStoreLoad {
        // Input shorter than four bytes cannot hold the version: a three-byte array gives Tampered
        // without any reading.
        if (bytes.size < Int.SIZE_BYTES) {
            return SessionStoreLoad.Tampered
        }
        return try {
            DataInputStream(ByteArrayInputStream(bytes)).use { data ->
                val version = data.readInt()
                // The version is checked before any other field, so data from another schema is
                // reported as unsupported rather than tampered.
                if (version != 1) {
                    return SessionStoreLoad.UnsupportedVersion
                }
                val authUserId = data.readUtf8() ?: return SessionStoreLoad.Tampered
                val refreshToken = data.readUtf8() ?: return SessionStoreLoad.Tampered
                val accessToken = data.readUtf8() ?: return SessionStoreLoad.Tampered
                val expiresAtMillis = data.readLong()
                val isEmailVerified = data.readBoolean()
                // Empty strings encode fine as a zero length, but a decoded envelope with any
                // empty field is rejected.
                if (
                    authUserId.isEmpty() ||
                    refreshToken.isEmpty() ||
                    accessToken.isEmpty()
                ) {
                    SessionStoreLoad.Tampered
                } else {
                    SessionStoreLoad.Ready(
                        SessionEnvelopeV1(
                            schemaVersion = version,
                            authUserId = authUserId,
                            refreshToken = refreshToken,
                            accessToken = accessToken,
                            expiresAtMillis = expiresAtMillis,
                            isEmailVerified = isEmailVerified,
                        ),
                    )
                }
            }
        } catch (e: Exception) {
            // Truncated input ends up here, because readInt, readFully and readLong throw at end
            // of data.
            SessionStoreLoad.Tampered
        }
    }

    private fun DataOutputStream.writeUtf8(value: String) {
        val bytes = value.encodeToByteArray()
        // The prefix counts bytes, not characters: "é" is written as length 2 followed by two
        // bytes.
        writeInt(bytes.size)
        write(bytes)
    }

    // Length-prefixed UTF-8; a negative or oversized length marks the data as invalid.
    private fun DataInputStream.readUtf8(): String? {
        val length = readInt()
        if (length < 0 || length > MaxStringBytes) {
            return null
        }
        val bytes = ByteArray(length)
        readFully(bytes)
        return bytes.decodeToString()
    }
}
