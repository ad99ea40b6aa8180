/*
 * Checks that DefaultSensitiveDataRedactor replaces secrets, bearer tokens, emails, phone numbers
 * and coordinates with [REDACTED] and leaves plain text as it was, and that metadata values are
 * redacted by their key or by their content.
 */
package com.eldaza.app.core.logging

import org.junit.Assert.assertEquals
import org.junit.Test

class DefaultSensitiveDataRedactorTest {
    private val r = DefaultSensitiveDataRedactor

    @Test
    fun messagesLoseTokensEmailsPhonesAndCoordinates() {
        // The whole key=value pair is replaced, not only the value.
        assertEquals("[REDACTED] ok", r.redactMessage("password=hunter2 ok"))
        assertEquals("auth [REDACTED]", r.redactMessage("auth Bearer abc.def"))
        assertEquals("mail [REDACTED] sent", r.redactMessage("mail ana@example.co sent"))
        assertEquals("call [REDACTED]", r.redactMessage("call +573001234567"))
        // Each coordinate is replaced on its own and the comma between them stays.
        assertEquals("at [REDACTED], [REDACTED]", r.redactMessage("at lat=4.61, lon=-74.08"))
        assertEquals("device sync ok", r.redactMessage("device sync ok"))
    }

    @Test
    fun metadataKeysAreMatchedBySnakeSegments() {
        // userEmail is redacted for its key although the key is camelCase, platform is kept, and
        // note is redacted for its token: value.
        val out = r.redactMetadata(mapOf("userEmail" to "x", "platform" to "ANDROID", "note" to "token: abc"))
        assertEquals(mapOf("userEmail" to "[REDACTED]", "platform" to "ANDROID", "note" to "[REDACTED]"), out)
    }
}
