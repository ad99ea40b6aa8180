/*
 * Defines the onboarding screen states produced by the resolver and maps each one to a coarser
 * onboarding step. It also converts load errors into user-facing messages. Every state except Idle
 * and Resolving carries the session identity, and only NeedsConsents and ReadyCore also carry a
 * profile.
 */
package com.eldaza.app.core.onboarding

import com.eldaza.app.core.auth.SessionIdentity
import com.eldaza.app.core.consent.ConsentType
import com.eldaza.app.core.profile.ProfileFacts

sealed class OnboardingSnapshot {
    data object Idle : OnboardingSnapshot()

    data object Resolving : OnboardingSnapshot()

    data class NeedsProfile(val identity: SessionIdentity) : OnboardingSnapshot()

    data class NeedsConsents(
        val identity: SessionIdentity,
        val missing: Set<ConsentType>,
        val profile: ProfileFacts,
    ) : OnboardingSnapshot()

    data class ReadyCore(val identity: SessionIdentity, val profile: ProfileFacts) : OnboardingSnapshot()

    data class Retry(val identity: SessionIdentity, val message: OnboardingUserMessage) : OnboardingSnapshot()

    /**
     * Idle, Resolving and Retry all map to Authenticated, so callers that use step alone cannot
     * tell them apart.
     */
    val step: OnboardingStep
        get() = when (this) {
            Idle -> OnboardingStep.Authenticated
            Resolving -> OnboardingStep.Authenticated
            is NeedsProfile -> OnboardingStep.ProfileMinimum
            is NeedsConsents -> OnboardingStep.ConsentsRequired
            is ReadyCore -> OnboardingStep.ReadyCore
            is Retry -> OnboardingStep.Authenticated
        }
}

fun OnboardingError.toUserMessage(): OnboardingUserMessage =
    when (this) {
        OnboardingError.Network -> OnboardingUserMessage.Network
        OnboardingError.Session -> OnboardingUserMessage.Session
        // Unconfigured and Unknown both surface as the generic Unknown message.
        OnboardingError.Unconfigured,
        OnboardingError.Unknown,
        -> OnboardingUserMessage.Unknown
    }
