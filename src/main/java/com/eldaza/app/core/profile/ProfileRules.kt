package com.eldaza.app.core.profile

/**
 * Pure, framework-free rules for the user profile: display-name and locale
 * validation and normalization.
 */
object ProfileRules {
    /** Minimum display-name length (after trim). */
    const val MinDisplayNameLength = 1

    /** Maximum display-name length (after trim). */
    const val MaxDisplayNameLength = 80

    /** Locale assumed when none has been stored yet. */
    const val DefaultLocale = "es"

    /** Known locale codes; [isValidLocale] still accepts others of plausible length. */
    val AllowedLocales: List<String> = listOf("es", "es-CO")

    /** True when [raw], once trimmed, is a legal display name. */
    fun isValidDisplayName(raw: String?): Boolean {
        // Null and whitespace-only input trims to empty (length 0), so it fails the minimum of 1.
        val trimmed = raw?.trim().orEmpty()
        return trimmed.length in MinDisplayNameLength..MaxDisplayNameLength
    }

    /** True when [raw] looks like a locale code (e.g. `es`, `es-CO`). */
    fun isValidLocale(raw: String): Boolean {
        val trimmed = raw.trim()
        // Only the length is checked, so any 2–16 character string passes; AllowedLocales is not
        // consulted.
        return trimmed.length in 2..16
    }

    /** Trims a raw name for submission. */
    fun normalizeDisplayName(raw: String): String = raw.trim()

    /** Normalizes a raw locale, falling back to [DefaultLocale] when invalid. */
    fun normalizeLocale(raw: String): String {
        val trimmed = raw.trim()
        // Example: " es-CO " becomes "es-CO", while "e" falls back to "es".
        return if (isValidLocale(trimmed)) trimmed else DefaultLocale
    }
}
