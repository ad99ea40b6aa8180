package com.eldaza.app.core.profile

/**
 * Reads and persists the user's own profile facts.
 */
interface ProfileRepository {
    suspend fun getSelf(): ProfileResult
    /**
     * Sets displayName, the field that ProfileFacts.hasMinimum checks, together with locale.
     */
    suspend fun updateMinimum(displayName: String, locale: String): ProfileUpdateResult
}
