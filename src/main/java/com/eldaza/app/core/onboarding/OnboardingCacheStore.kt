package com.eldaza.app.core.onboarding

/**
 * Minimal persistence of the onboarding cache.
 *
 * Stores only the user id, the public id, the readyCore and minimum-profile flags and the
 * confirmed clause versions.
 */
interface OnboardingCacheStore {
    /**
     * Null means nothing is cached. Both stores here return null after clear.
     */
    suspend fun read(): OnboardingCacheSnapshot?

    suspend fun write(snapshot: OnboardingCacheSnapshot)

    suspend fun clear()
}
