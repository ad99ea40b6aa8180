/*
 * Reads and updates the current user's row in the "user_profiles" table through the Supabase
 * Postgrest client, turning any thrown error into a typed failure via RemoteErrorMapper. getSelf
 * selects the three profile columns and maps the row to facts. updateMinimum normalizes and
 * validates its inputs locally, resolves the public user id from DomainUserRepository, updates the
 * matching row, and then calls getSelf so the result carries the stored values.
 */
package com.eldaza.app.core.profile

import com.eldaza.app.core.data.RemoteErrorMapper
import com.eldaza.app.core.onboarding.OnboardingError

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class SupabaseProfileRepository(
    private val client: SupabaseClient,
    private val domainUsers: DomainUserRepository
) : ProfileRepository {
    override suspend fun getSelf(): ProfileResult {
        return try {
            // singleOrNull yields null both when no row comes back and when more than one does, so
            // either case ends as Missing rather than an exception.
            val row = client.from("user_profiles")
                .select(columns = Columns.list("user_id", "display_name", "locale"))
                .decodeList<ProfileRowDto>()
                .singleOrNull()
                ?: return ProfileResult.Missing

            ProfileResult.Loaded(row.toFacts())
        } catch (throwable: Throwable) {
            ProfileResult.Failed(RemoteErrorMapper.fromThrowable(throwable))
        }
    }

    override suspend fun updateMinimum(displayName: String, locale: String): ProfileUpdateResult {
        val normalizedDisplayName = ProfileRules.normalizeDisplayName(displayName)
        val normalizedLocale = ProfileRules.normalizeLocale(locale)
        // The name is checked before the locale, so input with both a bad name and a bad locale
        // returns InvalidName.
        if (!ProfileRules.isValidDisplayName(normalizedDisplayName)) {
            return ProfileUpdateResult.InvalidName
        }
        if (!ProfileRules.isValidLocale(normalizedLocale)) {
            return ProfileUpdateResult.Failed(OnboardingError.Unknown)
        }

        // This lookup runs only after validation passes, so invalid input never triggers a remote
        // call.
        val domainUserId = when (val domainUser = domainUsers.currentPublicUserId()) {
            is DomainUserResult.Found -> domainUser.publicUserId
            is DomainUserResult.Failed -> return ProfileUpdateResult.Failed(domainUser.error)
        }

        return try {
            client.from("user_profiles").update(
                buildJsonObject {
                    put("display_name", normalizedDisplayName)
                    put("locale", normalizedLocale)
                }
            ) {
                filter {
                    // The update targets the row whose user_id equals the resolved public id.
                    eq("user_id", domainUserId)
                }
            }

            // Read the profile back so the caller gets the stored values.
            when (val profile = getSelf()) {
                is ProfileResult.Loaded -> ProfileUpdateResult.Updated(profile.profile)
                // The row was not found on read-back after the update, and there is no dedicated
                // result for that, so it is reported as Unknown.
                ProfileResult.Missing -> ProfileUpdateResult.Failed(OnboardingError.Unknown)
                is ProfileResult.Failed -> ProfileUpdateResult.Failed(profile.error)
            }
        } catch (throwable: Throwable) {
            ProfileUpdateResult.Failed(RemoteErrorMapper.fromThrowable(throwable))
        }
    }
}
