package com.eldaza.app.core.onboarding

import kotlinx.coroutines.flow.StateFlow

/**
 * Onboarding coordinator: exposes the current state as an `OnboardingSnapshot`.
 */
interface OnboardingCoordinator {
    /**
     * A StateFlow always holds a current value; read it directly or collect it for updates.
     */
    val snapshot: StateFlow<OnboardingSnapshot>

    /** Reloads the state after a step changed it. */
    fun refreshAfterMutation()

    /** Reloads the state after "Retry". */
    fun retry()
}
