/*
 * Keeps the app's onboarding state in step with the session. A collector started at construction
 * turns each session emission into an idle or resolving snapshot, or starts a resolve for the
 * current identity. A resolve may first show a cached ready state, then fetch the domain user,
 * profile and consents in turn. OnboardingResolver turns the result into a snapshot, which is
 * cached and then published. Only the latest resolve job is kept, and its result is dropped if the
 * job was cancelled or the authenticated user changed meanwhile.
 */
package com.eldaza.app.core.onboarding

import com.eldaza.app.core.auth.SessionIdentity
import com.eldaza.app.core.auth.SessionRepository
import com.eldaza.app.core.auth.SessionState
import com.eldaza.app.core.consent.ConsentReadResult
import com.eldaza.app.core.consent.ConsentRepository
import com.eldaza.app.core.consent.PolicyCatalog
import com.eldaza.app.core.logging.LogEventCodes
import com.eldaza.app.core.logging.LogLevel
import com.eldaza.app.core.logging.SecureLogger
import com.eldaza.app.core.profile.DomainUserRepository
import com.eldaza.app.core.profile.DomainUserResult
import com.eldaza.app.core.profile.ProfileRepository
import com.eldaza.app.core.profile.ProfileResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Construction starts the session collector in scope right away, so scope must be active when this
 * is built, and its lifetime bounds all onboarding work.
 */
internal class DefaultOnboardingCoordinator(
    private val sessionRepository: SessionRepository,
    private val profileRepository: ProfileRepository,
    private val consentRepository: ConsentRepository,
    private val domainUsers: DomainUserRepository,
    private val cache: OnboardingCacheStore,
    private val logger: SecureLogger,
    private val scope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : OnboardingCoordinator {
    private val _snapshot = MutableStateFlow<OnboardingSnapshot>(OnboardingSnapshot.Idle)
    override val snapshot: StateFlow<OnboardingSnapshot> = _snapshot.asStateFlow()
    /**
     * The in-flight resolve, replaced only inside resolve; cancelling it matters because the
     * isActive checks below are what stop a stale fetch from publishing.
     */
    private var resolveJob: Job? = null

    init {
        scope.launch(ioDispatcher) {
            sessionRepository.state.collect { state ->
                when (state) {
                    SessionState.Restoring -> {
                        _snapshot.value = OnboardingSnapshot.Resolving
                    }

                    SessionState.SignedOut -> {
                        // Sign-out cancels work and also drops cached onboarding data and the
                        // domain user binding, so nothing cached carries over to a later sign-in.
                        resolveJob?.cancel()
                        cache.clear()
                        domainUsers.clearSessionBinding()
                        _snapshot.value = OnboardingSnapshot.Idle
                    }

                    SessionState.Authenticating,
                    is SessionState.Expired,
                    -> {
                        // Unlike sign-out, these states leave the cache and binding in place, so
                        // the same user can reuse them once signed in again.
                        resolveJob?.cancel()
                        _snapshot.value = OnboardingSnapshot.Idle
                    }

                    is SessionState.SignedIn,
                    is SessionState.Refreshing,
                    is SessionState.Error,
                    -> {
                        // These states may or may not carry an identity. Each emission that has
                        // one starts a fresh resolve that may use the cache.
                        val identity = state.identityOrNull
                        if (identity == null) {
                            _snapshot.value = OnboardingSnapshot.Idle
                        } else {
                            resolve(identity, allowCache = true)
                        }
                    }
                }
            }
        }
    }

    override fun retry() {
        // Returns silently when there is no identity. allowCache false skips the cached ready
        // state and always waits for a fresh fetch.
        val identity = sessionRepository.state.value.identityOrNull ?: return
        resolve(identity, allowCache = false)
    }

    override fun refreshAfterMutation() {
        val identity = sessionRepository.state.value.identityOrNull ?: return
        resolve(identity, allowCache = false)
    }

    // Synchronized, so that a retry and a session emission on another thread never both keep a job.
    @Synchronized
    private fun resolve(identity: SessionIdentity, allowCache: Boolean) {
        resolveJob?.cancel()
        resolveJob = scope.launch(ioDispatcher) {
            val cached = if (allowCache) cache.read() else null
            // A cached ready state is shown at once with a pending load, so a returning user is
            // not blocked by the fetch. Otherwise Resolving is set, unless ReadyCore is already
            // showing, which avoids flashing a loading screen on a refresh.
            if (allowCache && OnboardingResolver.cacheAllowsReadyCore(cached, identity)) {
                _snapshot.value = OnboardingResolver.resolve(identity, OnboardingLoad.Pending, cached)
            } else if (_snapshot.value !is OnboardingSnapshot.ReadyCore) {
                _snapshot.value = OnboardingSnapshot.Resolving
            }

            val load = fetch()
            // Discard the result if the job was cancelled or the signed-in user changed meanwhile.
            if (!isActive) return@launch
            // Only authUserId is compared, so a token refresh for the same user still lets the
            // result through.
            if (sessionRepository.state.value.identityOrNull?.authUserId != identity.authUserId) return@launch

            // The cache is read again rather than reusing cached, which is null whenever
            // allowCache is false.
            val currentCache = cache.read()
            val next = OnboardingResolver.resolve(identity, load, currentCache)
            persistCache(identity, load, next)
            // Checked a second time because persistCache suspends; a cancellation or user switch
            // during the write must not publish.
            if (!isActive) return@launch
            if (sessionRepository.state.value.identityOrNull?.authUserId != identity.authUserId) return@launch
            _snapshot.value = next
        }
    }

    /**
     * Queries the three sources in order and returns at the first failure after logging it. A
     * missing profile is not a failure; it gives an Available load with a null profile. A Found
     * domain user is only checked, and its value is not used here.
     */
    private suspend fun fetch(): OnboardingLoad {
        when (val domain = domainUsers.currentPublicUserId()) {
            is DomainUserResult.Found -> Unit
            is DomainUserResult.Failed -> {
                logFailure(domain.error)
                return OnboardingLoad.Failed(domain.error)
            }
        }
        val profile = when (val profile = profileRepository.getSelf()) {
            is ProfileResult.Loaded -> profile.profile
            ProfileResult.Missing -> null
            is ProfileResult.Failed -> {
                logFailure(profile.error)
                return OnboardingLoad.Failed(profile.error)
            }
        }
        val consents = when (val consent = consentRepository.listSelf()) {
            is ConsentReadResult.Loaded -> consent.consents
            is ConsentReadResult.Failed -> {
                logFailure(consent.error)
                return OnboardingLoad.Failed(consent.error)
            }
        }
        return OnboardingLoad.Available(profile = profile, consents = consents)
    }

    private suspend fun persistCache(
        identity: SessionIdentity,
        load: OnboardingLoad,
        snapshot: OnboardingSnapshot,
    ) {
        // Failed loads are never cached, so a failed fetch leaves the earlier cache as it was.
        if (sessionRepository.state.value.identityOrNull?.authUserId != identity.authUserId) return
        if (load !is OnboardingLoad.Available) return

        // Prefers the profile the resolver put into the snapshot; other snapshot kinds fall back
        // to the fetched profile.
        val profile = when (snapshot) {
            is OnboardingSnapshot.ReadyCore -> snapshot.profile
            is OnboardingSnapshot.NeedsConsents -> snapshot.profile
            else -> load.profile
        }
        // A ReadyCore snapshot records all currently required grants as confirmed; any other
        // snapshot caches an empty grant map.
        val grants = if (snapshot is OnboardingSnapshot.ReadyCore) {
            PolicyCatalog.requiredCurrentGrants()
        } else {
            emptyMap()
        }
        cache.write(
            OnboardingCacheSnapshot(
                authUserId = identity.authUserId,
                publicUserId = profile?.publicUserId,
                readyCore = snapshot is OnboardingSnapshot.ReadyCore,
                profileMinimumComplete = profile?.hasMinimum == true,
                confirmedPolicies = grants,
            ),
        )
    }

    private suspend fun logFailure(error: OnboardingError) {
        // Only the error's name goes into the log fields, as the reason.
        logger.log(
            LogLevel.WARN,
            LogEventCodes.OnboardingResolveFailed,
            "onboarding resolve failed",
            mapOf("reason" to error.name),
        )
    }
}
