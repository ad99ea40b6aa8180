package com.eldaza.app.feature.auth

enum class RegisterStatus {
    Idle,
    /**
     * Only this value makes RegisterUiState.submitting true.
     */
    Submitting,
    /**
     * Account was created and the user is signed in.
     */
    SignedIn,
    /**
     * Account was created but still awaits verification.
     */
    PendingVerification,
}
