/*
 * Fixed event codes for log calls. Each is upper snake case, at most 27 characters, and uses only
 * letters and underscores. They therefore pass the logger's sanitizing unchanged.
 */
package com.eldaza.app.core.logging

object LogEventCodes {
    /**
     * The logger falls back to this when a supplied code sanitizes to nothing.
     */
    const val Unknown = "UNKNOWN_EVENT"

    const val AppStarted = "APP_STARTED"
    const val SessionRestoreFailed = "SESSION_RESTORE_FAILED"
    const val OnboardingResolveFailed = "ONBOARDING_RESOLVE_FAILED"
    const val SessionStoreFailed = "SESSION_STORE_FAILED"
    const val AuthRegisterFailed = "AUTH_REGISTER_FAILED"
    const val AuthSignInFailed = "AUTH_SIGNIN_FAILED"
    const val AuthRefreshFailed = "AUTH_REFRESH_FAILED"
    const val AuthSignOutRemotePending = "AUTH_SIGNOUT_REMOTE_PENDING"
    const val KeystoreOperationFailed = "KEYSTORE_OPERATION_FAILED"
    const val OutboxEnqueued = "OUTBOX_ENQUEUED"
    const val OutboxClaimFailed = "OUTBOX_CLAIM_FAILED"
    const val DeviceUpsertOk = "DEVICE_UPSERT_OK"
    const val DeviceUpsertQueued = "DEVICE_UPSERT_QUEUED"
    const val DeviceUpsertDenied = "DEVICE_UPSERT_DENIED"
    const val DeviceUpsertRetry = "DEVICE_UPSERT_RETRY"
}
