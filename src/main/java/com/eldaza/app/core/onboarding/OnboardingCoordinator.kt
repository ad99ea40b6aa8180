package com.eldaza.app.core.onboarding

import kotlinx.coroutines.flow.StateFlow

/**
 * Coordinateur d'onboarding : expose l'état courant sous forme de `OnboardingSnapshot`.
 */
interface OnboardingCoordinator {
    /**
     * A StateFlow always holds a current value; read it directly or collect it for updates.
     */
    val snapshot: StateFlow<OnboardingSnapshot>

    /** Relit l'état après une mutation d'une étape. */
    fun refreshAfterMutation()

    /** Relit l'état après « Réessayer ». */
    fun retry()
}
