package com.eldaza.app.core.device

import com.eldaza.app.core.auth.SessionState
import com.eldaza.app.core.onboarding.OnboardingSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SyncStateCollector(
    private val syncCoordinator: DeviceSyncCoordinator,
) : FlowCollector<Pair<SessionState, OnboardingSnapshot>> {
    override suspend fun emit(value: Pair<SessionState, OnboardingSnapshot>) {
        val (session, onboarding) = value
        // Signing out resets state before onboarding is looked at, whatever the onboarding
        // snapshot is.
        if (session is SessionState.SignedOut) {
            syncCoordinator._syncState.value = DeviceSyncState.Idle
            return
        }
        // Any other pairing, such as a non-executable session or onboarding that is not ReadyCore,
        // leaves the sync state unchanged.
        if (syncCoordinator.isExecutableSession(session) && onboarding is OnboardingSnapshot.ReadyCore) {
            // Because combine emits on a change in either flow, this pair of calls can run many
            // times in one session.
            syncCoordinator.ensureRegistered()
            syncCoordinator.retryPending()
        }
    }
}

/**
 * A signed-out emission resets the sync state to idle; an executable session with
 * ready onboarding registers the device and then retries pending work.
 */
internal suspend fun Flow<Pair<SessionState, OnboardingSnapshot>>.collectDeviceSyncState(
    syncCoordinator: DeviceSyncCoordinator,
) {
    collect(SyncStateCollector(syncCoordinator))
}
