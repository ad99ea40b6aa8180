/*
 * Checks SessionEnvelopeCodec and FileEncryptedSessionStore under Robolectric. decode returns
 * Ready on a round trip, Tampered for truncated bytes or an empty access token, and
 * UnsupportedVersion when the leading int is 2. The store test installs AndroidKeyStoreStandIn
 * before building AndroidLocalKeystore, then checks that a saved envelope loads back, that the
 * file does not hold the refresh token in readable form, and that a changed byte makes load report
 * Tampered and delete the file.
 */
package com.eldaza.app.core.auth

import androidx.test.core.app.ApplicationProvider
import com.eldaza.app.core.security.AndroidLocalKeystore
import com.eldaza.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionEnvelopeCodecTest {
    private val envelope = SessionEnvelopeV1(
        authUserId = "user-1",
        refreshToken = "refresh",
        accessToken = "access",
        expiresAtMillis = 1_234L,
        isEmailVerified = true,
    )

    @Test
    fun decodeRoundTripsAndRejectsBadInput() {
        assertEquals(SessionStoreLoad.Ready(envelope), SessionEnvelopeCodec.decode(SessionEnvelopeCodec.encode(envelope)))
        val bytes = SessionEnvelopeCodec.encode(envelope)
        // Dropping the last 3 bytes ends the stream early; decode reports Tampered instead of
        // throwing.
        assertEquals(SessionStoreLoad.Tampered, SessionEnvelopeCodec.decode(bytes.copyOf(bytes.size - 3)))
        // An empty access token encodes without complaint but is rejected when decoded.
        assertEquals(SessionStoreLoad.Tampered, SessionEnvelopeCodec.decode(SessionEnvelopeCodec.encode(envelope.copy(accessToken = ""))))
        // A lone 4-byte big-endian 2 is enough to get UnsupportedVersion, so decode reads the
        // version before any field.
        val v2 = ByteArrayOutputStream().also { DataOutputStream(it).use { d -> d.writeInt(2) } }.toByteArray()
        assertEquals(SessionStoreLoad.UnsupportedVersion, SessionEnvelopeCodec.decode(v2))
    }

    @Test
    fun fileStoreEncryptsAndDeletesATamperedFile() = runBlocking {
        AndroidKeyStoreStandIn.install()
        val store = FileEncryptedSessionStore.create(ApplicationProvider.getApplicationContext(), AndroidLocalKeystore())
        assertEquals(SessionStoreLoad.Empty, store.load())
        assertTrue(store.save(envelope))
        // ISO_8859_1 maps each byte to one char, so the search runs over the raw file bytes.
        assertFalse(String(store.sessionFile().readBytes(), Charsets.ISO_8859_1).contains("refresh"))
        assertEquals(SessionStoreLoad.Ready(envelope), store.load())

        val file = store.sessionFile().readBytes()
        // Flips the lowest bit of the last byte; the decrypted contents can no longer be trusted
        // by the store.
        file[file.size - 1] = (file[file.size - 1].toInt() xor 1).toByte()
        store.sessionFile().writeBytes(file)
        assertEquals(SessionStoreLoad.Tampered, store.load())
        assertFalse(store.sessionFile().exists())
    }
}
