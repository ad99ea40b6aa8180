/*
 * Persists an onboarding cache snapshot as five keyed entries in a Preferences DataStore kept in
 * the no-backup directory. read returns null when no auth user id is stored; otherwise it rebuilds
 * the snapshot and treats missing flags as false. write overwrites every key and removes the
 * public id when it is blank, while clear empties the store. The policies map is flattened into
 * one string by encodePolicies and parsed back by decodePolicies, and create opens the same file
 * that storeFile returns.
 */
package com.eldaza.app.core.onboarding

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.eldaza.app.core.consent.ConsentType
import java.io.File
import kotlinx.coroutines.flow.first

/**
 * Non-authoritative onboarding cache.
 *
 * Holds only ids and flags, stored in `noBackupFilesDir`.
 */
class DataStoreOnboardingCacheStore(
    private val dataStore: DataStore<Preferences>,
) : OnboardingCacheStore {

    override suspend fun read(): OnboardingCacheSnapshot? {
        val prefs = dataStore.data.first()
        // Without an auth user id the cache counts as empty, so any other stored keys are ignored.
        val authUserId = prefs[AuthUserId] ?: return null
        val policiesRaw = prefs[ConfirmedPolicies].orEmpty()
        return OnboardingCacheSnapshot(
            authUserId = authUserId,
            publicUserId = prefs[PublicUserId],
            readyCore = prefs[ReadyCore] == true,
            profileMinimumComplete = prefs[ProfileMinimum] == true,
            confirmedPolicies = decodePolicies(policiesRaw),
        )
    }

    override suspend fun write(snapshot: OnboardingCacheSnapshot) {
        dataStore.edit { prefs ->
            prefs[AuthUserId] = snapshot.authUserId
            // Dropping the key for null or blank ids makes read return null rather than an empty
            // or whitespace string.
            if (snapshot.publicUserId.isNullOrBlank()) {
                prefs.remove(PublicUserId)
            } else {
                prefs[PublicUserId] = snapshot.publicUserId
            }
            prefs[ReadyCore] = snapshot.readyCore
            prefs[ProfileMinimum] = snapshot.profileMinimumComplete
            prefs[ConfirmedPolicies] = encodePolicies(snapshot.confirmedPolicies)
        }
    }

    override suspend fun clear() {
        // All keys are removed, so the next read returns null.
        dataStore.edit { prefs -> prefs.clear() }
    }

    companion object {
        private val AuthUserId = stringPreferencesKey("auth_user_id")
        private val PublicUserId = stringPreferencesKey("public_user_id")
        private val ReadyCore = booleanPreferencesKey("ready_core")
        private val ProfileMinimum = booleanPreferencesKey("profile_minimum")
        private val ConfirmedPolicies = stringPreferencesKey("confirmed_policies")

        /**
         * Shared by create and storeFile so both point at the same file.
         */
        internal const val FileName = "onboarding_cache.preferences_pb"

        fun create(context: Context): DataStoreOnboardingCacheStore {
            // The application context is captured because the produceFile lambda may be held by
            // the DataStore for as long as the store lives.
            val applicationContext = context.applicationContext
            // Each call builds a new DataStore over the same file, and DataStore rejects two
            // active instances for one file in a process, so callers should keep a single store.
            val store: DataStore<Preferences> =
                PreferenceDataStoreFactory.create(
                    produceFile = {
                        File(applicationContext.noBackupFilesDir, FileName)
                    },
                )
            return DataStoreOnboardingCacheStore(store)
        }

        /** DataStore file, kept out of backup. */
        fun storeFile(context: Context): File =
            File(context.applicationContext.noBackupFilesDir, FileName)

        /** Minimal encoding: `type=clauseVersion` pairs separated by `;`. */
        internal fun encodePolicies(map: Map<ConsentType, String>): String =
            map.entries.joinToString(separator = ";") { (type, version) -> "${type.wireName}=$version" }

        internal fun decodePolicies(raw: String): Map<ConsentType, String> {
            if (raw.isBlank()) return emptyMap()
            return raw.split(';').mapNotNull { pair ->
                val index = pair.indexOf('=')
                // A result of -1 (no '=') or 0 (empty type name) drops the entry, so "abc" and
                // "=5" both yield nothing.
                if (index <= 0) return@mapNotNull null
                // Types that fromWire does not recognise are skipped instead of failing the whole
                // read.
                val type = ConsentType.fromWire(pair.substring(0, index)) ?: return@mapNotNull null
                // The version is everything after the first '=', and toMap keeps the last entry
                // when a type appears twice.
                type to pair.substring(index + 1)
            }.toMap()
        }
    }
}
