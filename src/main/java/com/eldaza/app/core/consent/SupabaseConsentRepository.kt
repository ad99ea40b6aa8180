package com.eldaza.app.core.consent

import com.eldaza.app.core.data.RemoteErrorMapper
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.rpc

/**
 * Live [ConsentRepository] backed by the [SupabaseClient].
 *
 * Reads select the caller's rows from the `consents` table. Writes go up
 * through the `record_consent` RPC.
 *
 * Failures never throw: they are mapped by [RemoteErrorMapper] and returned
 * as `Failed`.
 */
class SupabaseConsentRepository(
    private val client: SupabaseClient,
) : ConsentRepository {

    override suspend fun listSelf(): ConsentReadResult = try {
        val rows = client.from("consents")
            .select(columns = Columns.list("consent_type", "policy_version", "granted"))
            .decodeList<ConsentRowDto>()
        // Rows that toRecord maps to null are dropped, so Loaded can hold fewer records than were
        // read; an empty list is still Loaded.
        ConsentReadResult.Loaded(rows.mapNotNull { it.toRecord() })
    } catch (throwable: Throwable) {
        ConsentReadResult.Failed(RemoteErrorMapper.fromThrowable(throwable))
    }

    override suspend fun record(
        type: ConsentType,
        granted: Boolean,
        source: ConsentSource,
        requestId: String,
        policyVersion: String,
    ): ConsentWriteResult = try {
        // Type and source are sent by their wireName, not their Kotlin names.
        client.postgrest.rpc(
            function = "record_consent",
            parameters = RecordConsentParams(
                consentType = type.wireName,
                policyVersion = policyVersion,
                granted = granted,
                source = source.wireName,
                requestId = requestId,
            ),
        )
        // Recorded is reached only when the RPC returns without throwing; its response body is
        // never read.
        ConsentWriteResult.Recorded
    } catch (throwable: Throwable) {
        ConsentWriteResult.Failed(RemoteErrorMapper.fromThrowable(throwable))
    }
}
