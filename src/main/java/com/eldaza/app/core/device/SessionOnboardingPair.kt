package com.eldaza.app.core.device

import com.eldaza.app.core.auth.SessionState
import com.eldaza.app.core.onboarding.OnboardingSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Pairs the latest session state with the latest onboarding snapshot. */
internal fun Flow<SessionState>.combineSessionOnboarding(
    onboarding: Flow<OnboardingSnapshot>,
): Flow<Pair<SessionState, OnboardingSnapshot>> =
    combine(this, onboarding) { session, snapshot -> session to snapshot }
