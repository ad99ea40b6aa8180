/*
 * Keeps the cache in one field that is lost with the process; write replaces it, and clear resets
 * it so that read returns null.
 */
package com.eldaza.app.core.onboarding

/** In-memory implementation. */
class InMemoryOnboardingCacheStore : OnboardingCacheStore {
    /**
     * Makes a write on one thread visible to reads on another.
     */
    @Volatile
    var snapshot: OnboardingCacheSnapshot? = null
        private set

    override suspend fun read(): OnboardingCacheSnapshot? = snapshot

    override suspend fun write(snapshot: OnboardingCacheSnapshot) {
        this.snapshot = snapshot
    }

    override suspend fun clear() {
        snapshot = null
    }
}
