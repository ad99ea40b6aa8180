package com.eldaza.app.core.auth

import com.eldaza.app.core.consent.ConsentRepository
import com.eldaza.app.core.data.EldaZaSupabaseClient
import com.eldaza.app.core.onboarding.OnboardingCacheStore
import com.eldaza.app.core.onboarding.OnboardingCoordinator
import com.eldaza.app.core.profile.DomainUserRepository
import com.eldaza.app.core.profile.ProfileRepository

/**
 * Holds the auth, profile, consent and onboarding dependencies as one value. backendClient may be
 * null, so every consumer must cope without an EldaZaSupabaseClient.
 */
data class AuthBindings(
    val authConfig: AuthConfig,
    val authGateway: AuthGateway,
    val encryptedSessionStore: EncryptedSessionStore,
    val sessionRepository: SessionRepository,
    val profileRepository: ProfileRepository,
    val consentRepository: ConsentRepository,
    val domainUserRepository: DomainUserRepository,
    val onboardingCache: OnboardingCacheStore,
    val onboardingCoordinator: OnboardingCoordinator,
    val backendClient: EldaZaSupabaseClient?,
)
