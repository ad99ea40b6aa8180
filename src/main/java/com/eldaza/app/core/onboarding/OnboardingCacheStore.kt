package com.eldaza.app.core.onboarding

/**
 * Persistance minimale du cache de surface.
 *
 * Stocke uniquement le user id, l'identifiant public, les drapeaux readyCore/profil minimal
 * et les versions de clause confirmées.
 */
interface OnboardingCacheStore {
    /**
     * Null means nothing is cached. Both stores here return null after clear.
     */
    suspend fun read(): OnboardingCacheSnapshot?

    suspend fun write(snapshot: OnboardingCacheSnapshot)

    suspend fun clear()
}
