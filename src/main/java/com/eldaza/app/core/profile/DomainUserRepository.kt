package com.eldaza.app.core.profile

/**
 * Resolves the public user id for the current session.
 */
interface DomainUserRepository {
    /**
     * A failure is returned as DomainUserResult.Failed carrying an OnboardingError.
     */
    suspend fun currentPublicUserId(): DomainUserResult
    fun clearSessionBinding()
}
