/*
 * Keeps this device's registration record on the server in step with the signed-in user, falling
 * back to a durable outbox when the write cannot go out now. ensureRegistered and retryPending
 * both run under one mutex, so a direct sync and an outbox drain never interleave, and both bail
 * out unless the session is signed in or refreshing and onboarding is ReadyCore. A sync builds a
 * fresh device snapshot and asks DeviceSyncPolicy whether the last stored record is stale. It then
 * writes directly, queues the payload under an idempotency key, or marks the device denied.
 * Outcomes are published through syncState.
 */
package com.eldaza.app.core.device

import com.eldaza.app.core.auth.SessionRepository
import com.eldaza.app.core.auth.SessionState
import com.eldaza.app.core.common.time.WallClock
import com.eldaza.app.core.logging.LogEventCodes
import com.eldaza.app.core.logging.LogLevel
import com.eldaza.app.core.logging.SecureLogger
import com.eldaza.app.core.model.OutboxStatus
import com.eldaza.app.core.onboarding.OnboardingCoordinator
import com.eldaza.app.core.onboarding.OnboardingSnapshot
import com.eldaza.app.core.profile.DomainUserRepository
import com.eldaza.app.core.profile.DomainUserResult
import com.eldaza.app.core.sync.ClaimResult
import com.eldaza.app.core.sync.EnqueueResult
import com.eldaza.app.core.sync.OutboxRepository
import com.eldaza.app.core.sync.OutboxTransitions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * connectivity defaults to always attempting remote writes, so without an override the outbox is
 * reached only after a write fails with a Network error.
 */
class DeviceSyncCoordinator(
    private val sessionRepository: SessionRepository,
    private val onboardingCoordinator: OnboardingCoordinator,
    private val domainUsers: DomainUserRepository,
    private val devices: DeviceRepository,
    private val outbox: OutboxRepository,
    private val clientDeviceIdStore: ClientDeviceIdStore,
    private val versionProvider: AppVersionProvider,
    private val capabilityObserver: NotificationCapabilityObserver,
    private val clock: WallClock,
    private val logger: SecureLogger,
    scope: CoroutineScope,
    private val connectivity: DeviceConnectivity = DeviceConnectivity { true },
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    // Guards syncLocked and drainLocked; every method named ...Locked assumes its caller already
    // holds it.
    private val mutex = Mutex()
    // Internal rather than private, so code elsewhere in the module can read and set it; syncState
    // exposes it read-only.
    internal val _syncState = MutableStateFlow<DeviceSyncState>(DeviceSyncState.Idle)
    val syncState: StateFlow<DeviceSyncState> = _syncState.asStateFlow()

    init {
        // Starts at construction on the IO dispatcher by default; each change to either the
        // session or the onboarding snapshot emits a fresh pair, which is passed with this
        // coordinator to collectDeviceSyncState.
        scope.launch(ioDispatcher) {
            combine(
                sessionRepository.state,
                onboardingCoordinator.snapshot,
            ) { session, onboarding ->
                session to onboarding
            }.collectDeviceSyncState(this@DeviceSyncCoordinator)
        }
    }

    fun observeSyncState(): StateFlow<DeviceSyncState> = syncState

    // Concurrent callers are serialized, so a second caller runs its own full check only after the
    // first finishes.
    suspend fun ensureRegistered(): DeviceSyncResult = mutex.withLock {
        syncLocked()
    }

    // Identical to ensureRegistered; the check for whether a sync is needed already lives inside
    // syncLocked.
    suspend fun refreshIfNeeded(): DeviceSyncResult = ensureRegistered()

    // Returns nothing, so drain outcomes are visible only through syncState.
    suspend fun retryPending() {
        mutex.withLock {
            drainLocked()
        }
    }

    private suspend fun syncLocked(): DeviceSyncResult {
        val session = sessionRepository.state.value
        if (!isExecutableSession(session)) {
            return DeviceSyncResult.Skipped
        }
        val onboarding = onboardingCoordinator.snapshot.value
        if (onboarding !is OnboardingSnapshot.ReadyCore) {
            return DeviceSyncResult.Skipped
        }
        // While the published state stays Denied, no snapshot is built and no write is tried.
        if (_syncState.value is DeviceSyncState.Denied) {
            return DeviceSyncResult.Denied
        }

        // A failure to resolve the public user id is mapped from the onboarding error and
        // published before returning.
        val publicUserId = when (val domainResult = domainUsers.currentPublicUserId()) {
            is DomainUserResult.Failed -> {
                applyFailed(DeviceErrorMapper.fromOnboarding(domainResult.error), queued = false)
                return DeviceSyncResult.Failed(DeviceErrorMapper.fromOnboarding(domainResult.error))
            }
            is DomainUserResult.Found -> domainResult.publicUserId
        }

        val snapshot = currentSnapshot()
        val record = clientDeviceIdStore.readLastSync()
        // The record last written by markLocalSuccess is weighed by the policy against the fresh
        // snapshot, the user id and the current time.
        val needsSync = DeviceSyncPolicy.shouldSync(
            record,
            snapshot,
            publicUserId,
            clock.nowMillis(),
        )

        // The previous sync still holds, so the state reads Registered even though nothing was
        // written this time.
        if (!needsSync) {
            _syncState.value = DeviceSyncState.Registered
            return DeviceSyncResult.Skipped
        }

        // When offline, the write is not attempted and the snapshot goes straight to the outbox.
        if (!connectivity.shouldAttemptRemote()) {
            return queueLocked(publicUserId, snapshot)
        }

        return when (val write = devices.upsert(publicUserId, snapshot)) {
            is DeviceWriteResult.Upserted -> {
                markLocalSuccess(publicUserId, snapshot)
                DeviceSyncResult.Registered
            }
            is DeviceWriteResult.Failed -> {
                when (write.error) {
                    // The same snapshot is handed to the outbox, so the result becomes Queued or a
                    // queue failure.
                    DeviceError.Network -> {
                        queueLocked(publicUserId, snapshot)
                    }
                    // Any open outbox entry for this user and device is killed first, so a later
                    // drain cannot resend it; the Denied state then blocks later syncs.
                    DeviceError.Denied -> {
                        terminateOpen(publicUserId, snapshot.clientDeviceId)
                        applyFailed(DeviceError.Denied, queued = false)
                        DeviceSyncResult.Denied
                    }
                    // Session errors leave the outbox untouched and only report the failure.
                    DeviceError.Session -> {
                        applyFailed(DeviceError.Session, queued = false)
                        DeviceSyncResult.Failed(DeviceError.Session)
                    }
                    DeviceError.Validation,
                    DeviceError.Unconfigured,
                    DeviceError.Unknown,
                    -> {
                        // These errors also kill any open entry for the key before reporting.
                        terminateOpen(publicUserId, snapshot.clientDeviceId)
                        applyFailed(write.error, queued = false)
                        DeviceSyncResult.Failed(write.error)
                    }
                }
            }
        }
    }

    private suspend fun drainLocked() {
        if (!isExecutableSession(sessionRepository.state.value)) {
            return
        }
        if (onboardingCoordinator.snapshot.value !is OnboardingSnapshot.ReadyCore) {
            return
        }
        if (!connectivity.shouldAttemptRemote()) {
            return
        }
        val publicUserId = when (val domainResult = domainUsers.currentPublicUserId()) {
            is DomainUserResult.Failed -> return
            is DomainUserResult.Found -> domainResult.publicUserId
        }
        // At most DrainLimit due rows are read per call; the rest wait for a later retryPending.
        val due = outbox.getDue(clock.nowMillis(), DrainLimit)
        for (row in due) {
            // Rows of other event types are left untouched.
            if (row.eventType != DeviceSyncPolicy.EventType) continue
            // The session is rechecked before each row, so a sign-out partway through the drain
            // stops further writes.
            if (!isExecutableSession(sessionRepository.state.value)) return
            val payload = runCatching { DevicePayloadJson.decode(row.payload) }.getOrNull()
            // Undecodable payloads, and those with a blank user or device id, are claimed and then
            // marked dead, the same claim-before-dead order terminateOpen uses for pending and
            // failed rows.
            if (payload == null || payload.publicUserId.isBlank() || payload.clientDeviceId.isBlank()) {
                outbox.markInFlight(row.id)
                outbox.markDead(row.id)
                continue
            }
            // Rows for a different user stay in the outbox; they are neither sent nor discarded.
            if (payload.publicUserId != publicUserId) {
                continue
            }
            // A row is sent only if this call manages to claim it.
            val claimed = outbox.markInFlight(row.id)
            if (claimed !is ClaimResult.Claimed) {
                continue
            }
            // More than one attempt means the row was claimed before, so this send is a retry.
            if (claimed.event.attempts > 1) {
                log(LogLevel.INFO, LogEventCodes.DeviceUpsertRetry, "device upsert retry")
            }
            val snapshot = payload.toSnapshot()
            when (val write = devices.upsert(payload.publicUserId, snapshot)) {
                is DeviceWriteResult.Upserted -> {
                    outbox.markCompleted(row.id)
                    markLocalSuccess(payload.publicUserId, snapshot, alreadyLogged = false)
                }
                is DeviceWriteResult.Failed -> {
                    when (write.error) {
                        // The row is marked failed for a later pass, and the state becomes
                        // FailedRetryable rather than QueuedOffline.
                        DeviceError.Network -> {
                            outbox.markFailed(row.id)
                            _syncState.value = DeviceSyncState.FailedRetryable
                            log(LogLevel.WARN, LogEventCodes.DeviceUpsertRetry, "device upsert retry scheduled")
                        }
                        // The row goes back to pending rather than dead, so it can be sent once
                        // the session is usable again.
                        DeviceError.Session -> {
                            outbox.markPendingForRetry(row.id)
                            applyFailed(DeviceError.Session, queued = false)
                        }
                        DeviceError.Denied -> {
                            outbox.markDead(row.id)
                            applyFailed(DeviceError.Denied, queued = false)
                        }
                        DeviceError.Validation,
                        DeviceError.Unconfigured,
                        DeviceError.Unknown,
                        -> {
                            outbox.markDead(row.id)
                            applyFailed(write.error, queued = false)
                        }
                    }
                }
            }
        }
    }

    // The key is derived from both the user and the device id, so repeated offline syncs for the
    // same pair find and update one entry instead of adding more.
    private suspend fun queueLocked(publicUserId: String, snapshot: DeviceSnapshot): DeviceSyncResult {
        val key = DeviceSyncPolicy.idempotencyKey(publicUserId, snapshot.clientDeviceId)
        val payloadJson = DevicePayloadJson.encode(
            DeviceUpsertPayload.fromSnapshot(publicUserId, snapshot),
        )
        val existing = outbox.getByIdempotencyKey(key)
        when {
            existing == null -> {
                when (outbox.enqueue(
                    DeviceSyncPolicy.EventType,
                    payloadJson,
                    DeviceSyncPolicy.PayloadVersion,
                    DeviceSyncPolicy.Priority,
                    key,
                )) {
                    is EnqueueResult.Enqueued,
                    is EnqueueResult.AlreadyEnqueued,
                    -> Unit
                    is EnqueueResult.Failed -> {
                        applyFailed(DeviceError.Unknown, queued = false)
                        return DeviceSyncResult.Failed(DeviceError.Unknown)
                    }
                }
            }
            // A dead entry for the same key cannot take the payload, so nothing is queued and the
            // network failure is reported. The entry may have died for a reason other than a denial.
            existing.status == OutboxStatus.DEAD -> {
                applyFailed(DeviceError.Network, queued = false)
                return DeviceSyncResult.Failed(DeviceError.Network)
            }
            // A still-open entry takes the newer payload. A status that is neither DEAD nor
            // coalescable leaves the row as it is, and the result is still Queued.
            OutboxTransitions.canCoalesce(existing.status) -> {
                outbox.coalescePayload(key, payloadJson, DeviceSyncPolicy.PayloadVersion)
            }
        }
        _syncState.value = DeviceSyncState.QueuedOffline
        log(LogLevel.INFO, LogEventCodes.DeviceUpsertQueued, "device upsert queued")
        return DeviceSyncResult.Queued
    }

    // Runs after a confirmed write, direct or drained. The record it stores is what syncLocked
    // reads on the next call to decide whether another sync is needed.
    private suspend fun markLocalSuccess(
        publicUserId: String,
        snapshot: DeviceSnapshot,
        alreadyLogged: Boolean = false,
    ) {
        clientDeviceIdStore.writeLastSync(
            DeviceSyncRecord(
                publicUserId = publicUserId,
                appVersion = snapshot.appVersion,
                notificationsCapable = snapshot.notificationsCapable,
                syncedAtMillis = clock.nowMillis(),
            ),
        )
        val key = DeviceSyncPolicy.idempotencyKey(publicUserId, snapshot.clientDeviceId)
        // Asks the outbox to complete any open entry under the same key, so a queued copy is not
        // resent after a direct write has already succeeded.
        outbox.completeOpen(key)
        _syncState.value = DeviceSyncState.Registered
        if (!alreadyLogged) {
            log(LogLevel.INFO, LogEventCodes.DeviceUpsertOk, "device upsert ok")
        }
    }

    // PENDING and FAILED rows are marked dead only if this call claims them first; an IN_FLIGHT
    // row is marked dead directly; any other status, or no row at all, is left alone.
    private suspend fun terminateOpen(publicUserId: String, clientDeviceId: String) {
        val key = DeviceSyncPolicy.idempotencyKey(publicUserId, clientDeviceId)
        val existing = outbox.getByIdempotencyKey(key) ?: return
        when (existing.status) {
            OutboxStatus.PENDING,
            OutboxStatus.FAILED,
            -> {
                val claimed = outbox.markInFlight(existing.id)
                if (claimed is ClaimResult.Claimed) {
                    outbox.markDead(existing.id)
                }
            }
            OutboxStatus.IN_FLIGHT -> outbox.markDead(existing.id)
            else -> Unit
        }
    }

    // For example, Network with queued false gives FailedRetryable and Denied gives Denied. Only a
    // denial is logged here.
    private suspend fun applyFailed(error: DeviceError, queued: Boolean) {
        val state = when (error) {
            DeviceError.Network -> if (queued) DeviceSyncState.QueuedOffline else DeviceSyncState.FailedRetryable
            DeviceError.Denied -> DeviceSyncState.Denied
            DeviceError.Session,
            DeviceError.Validation,
            DeviceError.Unconfigured,
            DeviceError.Unknown,
            -> DeviceSyncState.FailedRetryable
        }
        _syncState.value = state
        if (error == DeviceError.Denied) {
            log(LogLevel.WARN, LogEventCodes.DeviceUpsertDenied, "device upsert denied")
        }
    }

    // The device id is reused across calls, but observedAtMillis is taken fresh each time.
    private suspend fun currentSnapshot(): DeviceSnapshot = DeviceSnapshot(
        clientDeviceId = clientDeviceIdStore.getOrCreate(),
        platform = DevicePlatform.Android,
        appVersion = versionProvider.appVersion(),
        notificationsCapable = capabilityObserver.isCapable(),
        observedAtMillis = clock.nowMillis(),
    )

    // Only SignedIn and Refreshing count; any other session state makes both sync and drain return
    // without work.
    internal fun isExecutableSession(session: SessionState): Boolean = when (session) {
        is SessionState.SignedIn,
        is SessionState.Refreshing,
        -> true
        else -> false
    }

    // The metadata records the simple class name of the state current at call time, so callers set
    // the state first and the log shows the new value; orEmpty guards a null name.
    private suspend fun log(level: LogLevel, eventCode: String, message: String) {
        logger.log(
            level = level,
            eventCode = eventCode,
            message = message,
            metadata = mapOf("state" to _syncState.value::class.simpleName.orEmpty()),
        )
    }

    private companion object {
        /**
         * Caps how many due rows a single drain reads.
         */
        const val DrainLimit = 10
    }
}
