/*
 * Builds one Supabase client with Auth and Postgrest from the config URL and anon key, with
 * sessions going through a manager that wraps the given store. Construction throws
 * IllegalArgumentException if either config value is null.
 */
package com.eldaza.app.core.data

import com.eldaza.app.core.auth.AuthConfig
import com.eldaza.app.core.auth.EncryptedSessionStore
import com.eldaza.app.core.auth.EncryptedSupabaseSessionManager
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemoryCodeVerifierCache
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.logging.LogLevel
import io.github.jan.supabase.postgrest.Postgrest
import io.ktor.client.engine.okhttp.OkHttp

class EldaZaSupabaseClient(
    val config: AuthConfig,
    store: EncryptedSessionStore,
) {
    val client: SupabaseClient = createSupabaseClient(
        supabaseUrl = requireNotNull(config.supabaseUrl),
        supabaseKey = requireNotNull(config.anonKey),
    ) {
        defaultLogLevel = LogLevel.NONE
        httpEngine = OkHttp.create()
        install(Auth) {
            // Sessions are neither loaded from storage nor refreshed automatically, so callers
            // must restore and refresh them, though new sessions are still saved through the
            // manager.
            alwaysAutoRefresh = false
            autoLoadFromStorage = false
            autoSaveToStorage = true
            enableLifecycleCallbacks = false
            sessionManager = EncryptedSupabaseSessionManager(store)
            codeVerifierCache = MemoryCodeVerifierCache()
        }
        install(Postgrest)
    }

    // Failures while closing are ignored.
    suspend fun close() {
        runCatching { client.close() }
    }
}
