/*
 * Drives the consent step of onboarding. The screen toggles required consents, and submit records
 * a grant for each type the coordinator still reports missing, then asks the coordinator to
 * refresh. State lives in one MutableStateFlow exposed read-only. Toggles edit the accepted map.
 * Submit runs only when every required type is accepted and no submit is already running. A failed
 * write doesn't stop the loop; it sets the partial-failure flag and the message.
 */
package com.eldaza.app.feature.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.eldaza.app.core.common.id.LocalIdGenerator
import com.eldaza.app.core.consent.ConsentRepository
import com.eldaza.app.core.consent.ConsentSource
import com.eldaza.app.core.consent.ConsentType
import com.eldaza.app.core.consent.ConsentWriteResult
import com.eldaza.app.core.consent.PolicyCatalog
import com.eldaza.app.core.onboarding.OnboardingCoordinator
import com.eldaza.app.core.onboarding.OnboardingSnapshot
import com.eldaza.app.core.onboarding.OnboardingUserMessage
import com.eldaza.app.core.onboarding.toUserMessage

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ConsentViewModel(
    private val consentRepository: ConsentRepository,
    private val onboardingCoordinator: OnboardingCoordinator,
    private val ids: LocalIdGenerator,
    initialMissing: Set<ConsentType>,
) : ViewModel() {

    /**
     * Types not in initialMissing start accepted and locked as already granted; with required
     * types A and B and initialMissing {B}, accepted is {A=true, B=false} and alreadyGranted is
     * {A}.
     */
    private val _state = MutableStateFlow(
        ConsentUiState(
            accepted = PolicyCatalog.requiredForReadyCore.associateWith { it !in initialMissing },
            alreadyGranted = PolicyCatalog.requiredForReadyCore.filterNot { it in initialMissing }.toSet(),
        ),
    )
    val state: StateFlow<ConsentUiState> = _state.asStateFlow()

    val canContinue: Boolean
        get() = PolicyCatalog.requiredForReadyCore.all { type -> _state.value.accepted[type] == true }

    fun onToggle(type: ConsentType, granted: Boolean) {
        // Already-granted types cannot be toggled off, so they always count toward canContinue.
        if (type in _state.value.alreadyGranted) return
        _state.update { it.copy(accepted = it.accepted + (type to granted), partialFailure = false, message = null) }
    }

    fun openDetail(type: ConsentType) {
        _state.update { it.copy(detailType = type) }
    }

    fun closeDetail() {
        _state.update { it.copy(detailType = null) }
    }

    fun submit() {
        if (!canContinue || _state.value.submitting) return
        viewModelScope.launch {
            _state.update { it.copy(submitting = true, partialFailure = false, message = null) }
            // If the coordinator is not in NeedsConsents, every required type is recorded.
            val missing = (onboardingCoordinator.snapshot.value as? OnboardingSnapshot.NeedsConsents)
                ?.missing
                ?: PolicyCatalog.requiredForReadyCore.toSet()
            var partial = false
            var failMsg: OnboardingUserMessage? = null
            for (type in PolicyCatalog.requiredForReadyCore) {
                if (type !in missing) continue
                val result = consentRepository.record(
                    type = type,
                    granted = true,
                    source = ConsentSource.Onboarding,
                    requestId = ids.newId(),
                )
                when (result) {
                    ConsentWriteResult.Recorded -> Unit
                    is ConsentWriteResult.Failed -> {
                        partial = true
                        // A later failure overwrites failMsg, so only the last error reaches the
                        // screen.
                        failMsg = result.error.toUserMessage()
                    }
                }
            }
            _state.update { it.copy(submitting = false, partialFailure = partial, message = failMsg) }
            // The refresh runs after the state update whether or not any write failed.
            onboardingCoordinator.refreshAfterMutation()
        }
    }
}
