package com.eldaza.app.core.onboarding

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Coordinateur inactif : l'état reste `Idle` et `retry`/`refreshAfterMutation` ne font rien.
 */
class IdleOnboardingCoordinator : OnboardingCoordinator {
    /**
     * Nothing ever emits again, so collectors only ever see Idle.
     */
    override val snapshot: StateFlow<OnboardingSnapshot> =
        MutableStateFlow<OnboardingSnapshot>(OnboardingSnapshot.Idle).asStateFlow()

    override fun retry() = Unit

    override fun refreshAfterMutation() = Unit
}
