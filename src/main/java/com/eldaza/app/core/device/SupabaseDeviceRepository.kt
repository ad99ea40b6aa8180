package com.eldaza.app.core.device

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import java.time.Instant
import kotlinx.serialization.json.JsonObject

/**
 * Supabase/PostgREST adapter for [DeviceRepository]. An upsert sends an explicit
 * `notifications_capable` (true or false), and reads decode only the returned columns into
 * [UserDeviceRowDto].
 */
class SupabaseDeviceRepository(
    private val client: SupabaseClient,
) : DeviceRepository {

    /**
     * Times travel as ISO-8601 text: an observedAtMillis of 1000 is sent as
     * "1970-01-01T00:00:01Z".
     */
    override suspend fun upsert(publicUserId: String, snapshot: DeviceSnapshot): DeviceWriteResult {
        // Blank ids are rejected before any network call.
        if (publicUserId.isBlank() || snapshot.clientDeviceId.isBlank()) return DeviceWriteResult.Failed(DeviceError.Validation)
        return try {
            // Exactly one row must come back; zero or several yield Failed(Unknown).
            val row = client.from(Table)
                .upsert(
                    UserDeviceUpsertDto(
                        userId = publicUserId,
                        clientDeviceId = snapshot.clientDeviceId,
                        platform = snapshot.platform.wireName,
                        appVersion = snapshot.appVersion,
                        lastSeenAt = Instant.ofEpochMilli(snapshot.observedAtMillis).toString(),
                        // Explicit observed value; false is sent as-is.
                        notificationsCapable = snapshot.notificationsCapable,
                        publicMetadataJson = EmptyMetadata,
                    ),
                ) {
                    onConflict = ConflictTarget
                    // Asks for the written row back, which the decode below needs.
                    select(ReturnedColumns)
                }
                .decodeList<UserDeviceRowDto>()
                .singleOrNull() ?: return DeviceWriteResult.Failed(DeviceError.Unknown)
            DeviceWriteResult.Upserted(row.toDomain())
        } catch (throwable: Throwable) {
            DeviceWriteResult.Failed(DeviceErrorMapper.fromThrowable(throwable))
        }
    }

    /**
     * No filter is applied here; every returned row is mapped.
     */
    override suspend fun listSelf(): DeviceListResult = try {
        val rows = client.from(Table)
            .select(columns = ReturnedColumns)
            .decodeList<UserDeviceRowDto>()
        DeviceListResult.Loaded(rows.map(UserDeviceRowDto::toDomain))
    } catch (throwable: Throwable) {
        DeviceListResult.Failed(DeviceErrorMapper.fromThrowable(throwable))
    }

    private companion object {
        const val Table = "user_devices"

        // One observer row per installation: refreshing updates it instead of duplicating.
        const val ConflictTarget = "user_id,client_device_id"

        /**
         * Shared by upsert and list, so both decode the same UserDeviceRowDto columns.
         */
        val ReturnedColumns = Columns.list(
            "client_device_id",
            "platform",
            "app_version",
            "last_seen_at",
            "notifications_capable",
        )

        // Metadata is always sent as an empty object; nothing is collected in it.
        val EmptyMetadata = JsonObject(emptyMap())
    }
}

/** Parses an ISO-8601 instant to epoch millis; null, blank or malformed values read as 0. */
internal fun parseMillis(value: String?): Long {
    if (value.isNullOrBlank()) return 0L
    // "1970-01-01T00:00:01Z" reads as 1000; unparsable text falls back to 0.
    return runCatching { Instant.parse(value).toEpochMilli() }.getOrDefault(0L)
}
