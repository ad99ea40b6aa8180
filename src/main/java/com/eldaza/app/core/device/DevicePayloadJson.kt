/*
 * Converts device upsert payloads to and from JSON text, and checks raw text for credential-like
 * words. One shared Json instance ignores unknown keys when decoding and writes default values
 * when encoding.
 */
package com.eldaza.app.core.device

import kotlinx.serialization.json.Json

object DevicePayloadJson {
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    fun encode(payload: DeviceUpsertPayload): String =
        json.encodeToString(DeviceUpsertPayload.serializer(), payload)

    fun decode(raw: String): DeviceUpsertPayload =
        json.decodeFromString(DeviceUpsertPayload.serializer(), raw)

    /** Case-insensitive substring check for credential-like keys in a raw payload. */
    fun containsSensitiveKeys(raw: String): Boolean {
        // Lowercasing once lets the fixed lowercase words match any casing; for example,
        // "AccessToken" matches "token".
        val lower = raw.lowercase()
        return listOf("token", "email", "password", "jwt", "bearer", "authorization", "access_token", "refresh_token")
            .any { lower.contains(it) }
    }
}
