/*
 * Wires the auth and account graph from the build-time backend settings. The encrypted session
 * store and the session repository are built in both modes. The backend client exists only when
 * the config is complete, and with it the Supabase gateway, the repositories, the DataStore cache
 * and the onboarding coordinator. Both paths return the same AuthBindings shape.
 */
package com.eldaza.app.core.auth

import android.content.Context
import com.eldaza.app.BuildConfig
import com.eldaza.app.core.common.time.WallClock
import com.eldaza.app.core.consent.SupabaseConsentRepository
import com.eldaza.app.core.consent.UnconfiguredConsentRepository
import com.eldaza.app.core.data.EldaZaSupabaseClient
import com.eldaza.app.core.logging.SecureLogger
import com.eldaza.app.core.onboarding.DataStoreOnboardingCacheStore
import com.eldaza.app.core.onboarding.DefaultOnboardingCoordinator
import com.eldaza.app.core.onboarding.IdleOnboardingCoordinator
import com.eldaza.app.core.onboarding.InMemoryOnboardingCacheStore
import com.eldaza.app.core.profile.SupabaseDomainUserRepository
import com.eldaza.app.core.profile.SupabaseProfileRepository
import com.eldaza.app.core.profile.UnconfiguredDomainUserRepository
import com.eldaza.app.core.profile.UnconfiguredProfileRepository
import com.eldaza.app.core.security.LocalKeystore
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the auth, session, profile, consent and onboarding graph. The backend URL and anon key
 * come from the build settings ([BuildConfig]); when either is empty every part is its
 * Unconfigured (or idle) form and no backend client exists.
 */
object AuthModule {
    /**
     * Each call creates new instances of every part. applicationScope goes to the refresh
     * scheduler and to the onboarding coordinator, so that scope has to outlive them.
     */
    fun create(
        context: Context,
        localKeystore: LocalKeystore,
        secureLogger: SecureLogger,
        clock: WallClock,
        applicationScope: CoroutineScope,
    ): AuthBindings {
        // Both values come straight from BuildConfig. If either is blank, isConfigured is false
        // and the whole graph falls back to its unconfigured forms.
        val authConfig = AuthConfig(BuildConfig.SUPABASE_URL, BuildConfig.SUPABASE_ANON_KEY)
        // The store is created even without a backend, so the session repository always has a
        // store.
        val store = FileEncryptedSessionStore.create(context, localKeystore)
        // The client gets this same store instance, so the backend client and the session
        // repository share one store.
        val backend = if (authConfig.isConfigured()) EldaZaSupabaseClient(authConfig, store) else null
        // The gateway uses the backend's client when there is one; otherwise
        // UnconfiguredAuthGateway stands in, and the session repository is built the same way over
        // it.
        val gateway = backend?.let { SupabaseAuthGateway(authConfig, it.client) } ?: UnconfiguredAuthGateway()
        val sessionRepository = DefaultSessionRepository(
            authConfig = authConfig,
            gateway = gateway,
            store = store,
            clock = clock,
            logger = secureLogger,
            refreshScheduler = CoroutineSessionRefreshScheduler(clock, applicationScope),
        )
        // This is an early return. Without a backend, the profile, consent and domain-user
        // repositories are their unconfigured forms, onboarding state lives only in memory, the
        // coordinator is idle and backendClient is null.
        if (backend == null) {
            return AuthBindings(
                authConfig = authConfig,
                authGateway = gateway,
                encryptedSessionStore = store,
                sessionRepository = sessionRepository,
                profileRepository = UnconfiguredProfileRepository(),
                consentRepository = UnconfiguredConsentRepository(),
                domainUserRepository = UnconfiguredDomainUserRepository(),
                onboardingCache = InMemoryOnboardingCacheStore(),
                onboardingCoordinator = IdleOnboardingCoordinator(),
                backendClient = null,
            )
        }
        // domainUsers is built first because the profile repository takes it. The same instance
        // then goes into the bindings and into the coordinator.
        val domainUsers = SupabaseDomainUserRepository(backend.client)
        val profiles = SupabaseProfileRepository(backend.client, domainUsers)
        val consents = SupabaseConsentRepository(backend.client)
        // Only the configured path opens a DataStore-backed onboarding cache from the context.
        val cache = DataStoreOnboardingCacheStore.create(context)
        return AuthBindings(
            authConfig = authConfig,
            authGateway = gateway,
            encryptedSessionStore = store,
            sessionRepository = sessionRepository,
            profileRepository = profiles,
            consentRepository = consents,
            domainUserRepository = domainUsers,
            onboardingCache = cache,
            onboardingCoordinator = DefaultOnboardingCoordinator(
                sessionRepository = sessionRepository,
                profileRepository = profiles,
                consentRepository = consents,
                domainUsers = domainUsers,
                cache = cache,
                logger = secureLogger,
                scope = applicationScope,
            ),
            backendClient = backend,
        )
    }
}
