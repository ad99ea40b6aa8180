/*
 * Publishes the current user's consent status as a read-only StateFlow. Creating the view model
 * starts a first refresh. Each refresh marks the state as loading, asks the repository once, then
 * replaces the whole state with either the loaded consents or a failure flag.
 */
package com.eldaza.app.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.eldaza.app.core.consent.ConsentReadResult
import com.eldaza.app.core.consent.ConsentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Loads the read-only consent status of the current user. */
class PrivacyStatusViewModel(
    private val consentRepository: ConsentRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(PrivacyStatusUiState())
    val state: StateFlow<PrivacyStatusUiState> = _state.asStateFlow()

    init {
        // This outer coroutine only calls refresh, which starts its own coroutine in the same
        // scope to do the work.
        viewModelScope.launch { refresh() }
    }

    fun refresh() {
        viewModelScope.launch {
            // Copying the current state keeps any consents already shown while the new read runs,
            // and clears an earlier failure flag.
            _state.value = _state.value.copy(loading = true, failed = false)
            // Both branches build a fresh state rather than copying it, so a failed read drops any
            // consents shown before.
            when (val result = consentRepository.listSelf()) {
                is ConsentReadResult.Loaded ->
                    _state.value = PrivacyStatusUiState(consents = result.consents, loading = false)

                is ConsentReadResult.Failed ->
                    _state.value = PrivacyStatusUiState(loading = false, failed = true)
            }
        }
    }
}
