/*
 * Runs app journeys and reads technical_event_log back. A failed sign-in and a direct warn through
 * secureLogger must be stored with level, code and redacted message and metadata JSON, with
 * neither the email nor the password anywhere in any row, and the sign-in failure must also reach
 * logcat under LogcatLogSink.Tag. Then a corrupted session file must produce
 * SESSION_RESTORE_FAILED on the next start.
 */
package com.eldaza.app.core.logging

import com.eldaza.app.appContainer
import com.eldaza.app.core.auth.FileEncryptedSessionStore
import com.eldaza.app.databaseRows
import com.eldaza.app.registeredUser
import com.eldaza.app.relaunch
import com.eldaza.app.waitFor
import com.eldaza.stubs.StandInsRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File

/** Warnings and events go through DefaultSecureLogger, redacted, to technical_event_log and logcat. */
@RunWith(RobolectricTestRunner::class)
class TechnicalLogJourneyTest {
    @get:Rule
    val standIns = StandInsRule()

    private fun rows() = databaseRows("SELECT level, event_code, message, metadata_json FROM technical_event_log")

    @Test
    fun aFailedSignInAndAFailedRestoreAreLoggedRedacted() {
        val (email, password) = registeredUser()
        // Wrong password, so the sign-in fails.
        runBlocking { appContainer.sessionRepository.signIn(email, "no-es-la-clave") }
        runBlocking { appContainer.secureLogger.warn("PROBE", "contact $email token=abc123", mapOf("email" to email)) }
        val signIn = rows().single { it["event_code"] == "AUTH_SIGNIN_FAILED" }
        assertEquals("WARN", signIn["level"])
        // The metadata holds only the error code, not the email.
        assertEquals("""{"code":"AUTH_INVALID_CREDENTIALS"}""", signIn["metadata_json"])
        val probe = rows().single { it["event_code"] == "PROBE" }
        // Both the email and token=abc123 are replaced in the message.
        assertEquals("contact [REDACTED] [REDACTED]", probe["message"])
        assertEquals("""{"email":"[REDACTED]"}""", probe["metadata_json"])
        // Searches every column of every row, not just message and metadata.
        assertFalse(rows().any { email in it.values.joinToString() || password in it.values.joinToString() })
        assertTrue(ShadowLog.getLogsForTag(LogcatLogSink.Tag).any { it.msg.startsWith("AUTH_SIGNIN_FAILED") })

        // A correct sign-in writes the session file that is corrupted next.
        runBlocking { appContainer.sessionRepository.signIn(email, password) }
        val file = File(RuntimeEnvironment.getApplication().noBackupFilesDir, FileEncryptedSessionStore.FileName)
        // Flips the lowest bit of the last byte so the store reads the file as tampered.
        file.writeBytes(file.readBytes().also { it[it.size - 1] = (it[it.size - 1].toInt() xor 1).toByte() })
        relaunch(null).close()
        // Restore runs during the new start, so the test waits for the row to appear.
        waitFor { rows().any { it["event_code"] == "SESSION_RESTORE_FAILED" } }
    }
}
