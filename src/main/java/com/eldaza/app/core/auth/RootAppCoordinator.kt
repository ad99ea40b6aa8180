/*
 * Turns appearance readiness, session state and onboarding progress into one root app state.
 * Checks run in a fixed order: an unready appearance or a restoring session gives Loading, a
 * session without an identity gives SignedOut, and only then does the onboarding snapshot pick a
 * state that carries the identity.
 */
package com.eldaza.app.core.auth

import com.eldaza.app.core.onboarding.OnboardingSnapshot

object RootAppCoordinator {

    fun resolve(
        appearanceReady: Boolean,
        session: SessionState,
        onboarding: OnboardingSnapshot = OnboardingSnapshot.Idle,
    ): RootAppState {
        if (!appearanceReady) {
            return RootAppState.Loading
        }

        if (session is SessionState.Restoring) {
            return RootAppState.Loading
        }

        // Refreshing and Error keep their identity, so a signed-in user stays past this point
        // during a token refresh or error, while Expired falls to SignedOut.
        val identity = session.sessionIdentity() ?: return RootAppState.SignedOut

        return when (onboarding) {
            // Onboarding that has not started and onboarding still resolving both wait on
            // CheckingOnboarding.
            OnboardingSnapshot.Idle,
            OnboardingSnapshot.Resolving,
            -> RootAppState.CheckingOnboarding

            is OnboardingSnapshot.NeedsProfile -> RootAppState.NeedsProfile(identity)
            is OnboardingSnapshot.NeedsConsents -> RootAppState.NeedsConsents(identity)
            is OnboardingSnapshot.Retry -> RootAppState.OnboardingRetry(identity)
            is OnboardingSnapshot.ReadyCore -> RootAppState.ReadyCore(identity)
        }
    }

    private fun SessionState.sessionIdentity(): SessionIdentity? = when (this) {
        is SessionState.SignedIn -> identity
        is SessionState.Refreshing -> identity
        is SessionState.Error -> identity
        SessionState.SignedOut,
        SessionState.Authenticating,
        is SessionState.Expired,
        SessionState.Restoring,
        -> null
    }
}
