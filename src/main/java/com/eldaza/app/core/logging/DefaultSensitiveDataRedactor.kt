/*
 * Masks sensitive data in log text and metadata. A message runs through every regex in order, and
 * each match becomes the placeholder. A metadata value whose key is sensitive is replaced whole;
 * any other value gets message redaction. Keys are first turned into lower snake case, then
 * matched either whole or by any segment.
 */
package com.eldaza.app.core.logging

internal object DefaultSensitiveDataRedactor : SensitiveDataRedactor {
    const val Placeholder = "[REDACTED]"

    private val sensitiveKeys = setOf(
        "token", "access_token", "refresh_token", "bearer",
        "authorization", "cookie",
        "password", "passcode", "secret", "api_key", "apikey",
        "anon_key", "service_role", "supabase_key",
        "email", "phone", "telephone", "mobile",
        "latitude", "lat", "longitude", "lon", "lng", "location", "coordinates",
        "display_name", "displayname",
        "client_device_id", "clientdeviceid",
    )

    /**
     * Each pattern runs on the output of the one before. They cover bearer values, three-part dot
     * tokens starting with eyJ, email addresses, key=value pairs for sensitive names, numeric
     * lat/lon/lng values, and phone-like digits (+ with 10 to 15 digits, or 3-3-4 groups).
     */
    private val patterns = listOf(
        Regex("(?i)bearer\\s+\\S+"),
        Regex("eyJ[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+"),
        Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}"),
        Regex(
            "(?i)(?<![A-Za-z0-9_])(?:access_token|refresh_token|api_key|anon_key|" +
                "service_role|supabase_key|authorization|password|passcode|secret|cookie|" +
                "email|telephone|phone|mobile|latitude|longitude|coordinates|location|" +
                "token|bearer|display_name|displayname|client_device_id|clientdeviceid)" +
                "\\s*[:=]\\s*\\S+",
        ),
        Regex("(?i)(?<![A-Za-z])(?:lat|lon|lng)\\s*[:=]\\s*-?\\d+(?:\\.\\d+)?"),
        Regex("(?<!\\d)(?:\\+\\d{10,15}|\\d{3}[-.\\s]\\d{3}[-.\\s]\\d{4})(?!\\d)"),
    )

    override fun redactMessage(message: String): String {
        // An empty message skips all regex passes.
        if (message.isEmpty()) return message
        return patterns.fold(message) { current, pattern ->
            pattern.replace(current, Placeholder)
        }
    }

    override fun redactMetadata(metadata: Map<String, String>): Map<String, String> {
        if (metadata.isEmpty()) return metadata
        return metadata.mapValues { (key, value) ->
            if (isSensitiveKey(key)) Placeholder else redactMessage(value)
        }
    }

    /**
     * For example, "userEmail" normalizes to "user_email". That is not a listed key, but its
     * segment "email" is, so the key is sensitive.
     */
    fun isSensitiveKey(key: String): Boolean {
        val normalized = key.toSnake()
        if (normalized in sensitiveKeys) return true
        return normalized.split('_', '.', '/', ':').any { it in sensitiveKeys }
    }

    private val camelBoundary = Regex("([a-z0-9])([A-Z])")
    /**
     * Hyphens become underscores, and an underscore goes before each capital that follows a
     * lowercase letter or digit; "accessToken" becomes "access_token".
     */
    private fun String.toSnake(): String = camelBoundary
        .replace(replace('-', '_'), "$1_$2")
        .lowercase()
}
