/*
 * Reads the current user's id from the "users" table through Supabase and keeps it in memory until
 * clearSessionBinding resets it, so later calls skip the query.
 */
package com.eldaza.app.core.profile

import com.eldaza.app.core.data.RemoteErrorMapper
import com.eldaza.app.core.onboarding.OnboardingError
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

class SupabaseDomainUserRepository(
    private val client: SupabaseClient,
) : DomainUserRepository {
    /**
     * Volatile makes a write from one thread visible to others, but two concurrent misses can each
     * still run the query.
     */
    @Volatile
    private var cached: String? = null

    override fun clearSessionBinding() {
        cached = null
    }

    @Suppress("TooGenericExceptionCaught")
    override suspend fun currentPublicUserId(): DomainUserResult {
        cached?.let { return DomainUserResult.Found(it) }
        return try {
            val rows =
                client.from("users").select(columns = Columns.list("id"))
                    .decodeList<DomainUserRowDto>()
            // singleOrNull yields null for zero or several rows, so only exactly one row gives an
            // id.
            val id = rows.singleOrNull()?.id
            if (id.isNullOrBlank()) {
                DomainUserResult.Failed(OnboardingError.Unknown)
            } else {
                // Only a nonblank id is cached, so a failure is retried on the next call.
                cached = id
                DomainUserResult.Found(id)
            }
        } catch (t: Throwable) {
            DomainUserResult.Failed(RemoteErrorMapper.fromThrowable(t))
        }
    }
}
