/*
 * Checks EncryptedPayload.structuralError: null for VersionV1 with a non-empty iv and ciphertext,
 * UnsupportedPayloadVersion for any other version even when both fields are empty, and
 * InvalidPayload when either field is empty.
 */
package com.eldaza.app.core.security

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EncryptedPayloadTest {

    @Test
    fun structuralErrorChecksVersionBeforeEmptyFields() {
        val ok = EncryptedPayload(byteArrayOf(1), byteArrayOf(2), EncryptedPayload.VersionV1)
        assertNull(ok.structuralError())
        assertEquals(
            KeystoreError(KeystoreError.UnsupportedPayloadVersion),
            EncryptedPayload(byteArrayOf(), byteArrayOf(), 2).structuralError(),
        )
        assertEquals(
            KeystoreError(KeystoreError.InvalidPayload),
            ok.copy(iv = byteArrayOf()).structuralError(),
        )
        assertEquals(
            KeystoreError(KeystoreError.InvalidPayload),
            ok.copy(ciphertext = byteArrayOf()).structuralError(),
        )
    }
}
