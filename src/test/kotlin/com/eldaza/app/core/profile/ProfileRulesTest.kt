/*
 * Checks ProfileRules: a display name is valid when it is non-blank and at most 80 characters
 * after trimming, normalizing trims it, and a locale is trimmed or replaced by DefaultLocale when
 * it is invalid, as "x" is.
 */
package com.eldaza.app.core.profile

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileRulesTest {
    @Test
    fun displayNamesAreTrimmedAndBoundedAndBadLocalesFallBack() {
        assertFalse(ProfileRules.isValidDisplayName(null))
        assertFalse(ProfileRules.isValidDisplayName("   "))
        // 82 characters with the padding, 80 after trimming, so it is still valid; 81 letters are
        // not.
        assertTrue(ProfileRules.isValidDisplayName(" " + "a".repeat(80) + " "))
        assertFalse(ProfileRules.isValidDisplayName("a".repeat(81)))
        assertEquals("Ana", ProfileRules.normalizeDisplayName("  Ana "))
        assertEquals("es-CO", ProfileRules.normalizeLocale(" es-CO "))
        assertEquals(ProfileRules.DefaultLocale, ProfileRules.normalizeLocale("x"))
    }
}
