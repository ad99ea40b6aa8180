package com.eldaza.app

/** Build settings, filled from the pom's properties when the sources are generated. */
object BuildConfig {
    const val SUPABASE_URL: String = "${eldaza.supabaseUrl}"
    const val SUPABASE_ANON_KEY: String = "${eldaza.supabaseAnonKey}"
}
