package com.eldaza.app.core.device

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Payload for upserting a user device record.
 */
@Serializable
internal data class UserDeviceUpsertDto(
    @SerialName("user_id")                val userId: String,
    @SerialName("client_device_id")       val clientDeviceId: String,
    @SerialName("platform")               val platform: String,
    @SerialName("app_version")            val appVersion: String,
    @SerialName("last_seen_at")           val lastSeenAt: String,
    @SerialName("notifications_capable")  val notificationsCapable: Boolean,
    @SerialName("public_metadata_json")   val publicMetadataJson: JsonObject,
)
