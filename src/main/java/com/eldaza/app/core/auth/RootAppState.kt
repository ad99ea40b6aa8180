/*
 * Each signed-in state carries the session identity, while Loading, SignedOut and
 * CheckingOnboarding carry nothing. `surface` maps the states onto the top-level screens.
 */
package com.eldaza.app.core.auth

sealed class RootAppState {

    val surface: RootAppSurface
        get() = when (this) {
            // Two states share Bootstrap, so the screen does not change when loading moves on to
            // the onboarding check.
            Loading, CheckingOnboarding -> RootAppSurface.Bootstrap
            SignedOut -> RootAppSurface.Auth
            is NeedsProfile -> RootAppSurface.ProfileSetup
            is NeedsConsents -> RootAppSurface.Consents
            is OnboardingRetry -> RootAppSurface.OnboardingRetry
            is ReadyCore -> RootAppSurface.Shell
        }

    data object Loading : RootAppState()

    data object SignedOut : RootAppState()

    data object CheckingOnboarding : RootAppState()

    data class NeedsProfile(val identity: SessionIdentity) : RootAppState()

    data class NeedsConsents(val identity: SessionIdentity) : RootAppState()

    data class OnboardingRetry(val identity: SessionIdentity) : RootAppState()

    data class ReadyCore(val identity: SessionIdentity) : RootAppState()
}
