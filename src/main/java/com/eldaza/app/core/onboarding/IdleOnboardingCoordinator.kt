/*
 * Provides a coordinator whose snapshot stays Idle forever, because the flow is exposed read-only
 * and neither retry nor refreshAfterMutation changes it.
 */
package com.eldaza.app.core.onboarding

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Inactive coordinator: the state stays `Idle` and `retry`/`refreshAfterMutation` do nothing.
 */
class IdleOnboardingCoordinator : OnboardingCoordinator {
    override val snapshot: StateFlow<OnboardingSnapshot> =
        MutableStateFlow<OnboardingSnapshot>(OnboardingSnapshot.Idle).asStateFlow()

    override fun retry() = Unit

    override fun refreshAfterMutation() = Unit
}
