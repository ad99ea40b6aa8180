package com.eldaza.app.core.auth

/**
 * Backend URL and anon key, read from the build settings by [AuthModule]. Either one null or
 * blank means the app runs unconfigured.
 */
data class AuthConfig(
    val supabaseUrl: String?,
    val anonKey: String?,
) {
    fun isConfigured(): Boolean = !supabaseUrl.isNullOrBlank() && !anonKey.isNullOrBlank()
}
