/*
 * Builds the device feature's objects and returns them together as one DeviceBindings. The client
 * device id store, the repository, the version provider and the notification capability observer
 * are created first. They are then passed into the DeviceSyncCoordinator, along with the session,
 * onboarding, profile, outbox, clock, logger and application scope. The bindings hold these same
 * instances, so callers and the coordinator share one store, repository, observer and version
 * provider.
 */
package com.eldaza.app.core.device

import android.content.Context
import com.eldaza.app.core.auth.SessionRepository
import com.eldaza.app.core.common.id.LocalIdGenerator
import com.eldaza.app.core.common.time.WallClock
import com.eldaza.app.core.data.EldaZaSupabaseClient
import com.eldaza.app.core.logging.SecureLogger
import com.eldaza.app.core.onboarding.OnboardingCoordinator
import com.eldaza.app.core.profile.DomainUserRepository
import com.eldaza.app.core.sync.OutboxRepository
import kotlinx.coroutines.CoroutineScope

object DeviceModule {
    fun create(
        context: Context,
        backend: EldaZaSupabaseClient?,
        domainUsers: DomainUserRepository,
        sessionRepository: SessionRepository,
        onboardingCoordinator: OnboardingCoordinator,
        outboxRepository: OutboxRepository,
        logger: SecureLogger,
        clock: WallClock,
        applicationScope: CoroutineScope,
        ids: LocalIdGenerator,
    ): DeviceBindings {
        // The id store is created from the context and the shared id generator.
        val clientDeviceIdStore = DataStoreClientDeviceIdStore.create(context, ids)
        // Without a configured backend, device calls go to a repository that reports it is unconfigured.
        val deviceRepository: DeviceRepository = backend?.let { SupabaseDeviceRepository(it.client) }
            ?: UnconfiguredDeviceRepository()
        val appVersionProvider: AppVersionProvider = BuildConfigVersionProvider()
        // Declared by interface type, so the bindings expose the abstraction rather than the
        // Android-specific class.
        val notificationCapabilityObserver: NotificationCapabilityObserver =
            AndroidNotificationCapabilityObserver(context)
        // Every dependency above must already exist, because the coordinator takes them all at
        // construction. It gets the application-wide scope rather than a caller's scope.
        val syncCoordinator = DeviceSyncCoordinator(
            sessionRepository = sessionRepository,
            onboardingCoordinator = onboardingCoordinator,
            domainUsers = domainUsers,
            devices = deviceRepository,
            outbox = outboxRepository,
            clientDeviceIdStore = clientDeviceIdStore,
            versionProvider = appVersionProvider,
            capabilityObserver = notificationCapabilityObserver,
            clock = clock,
            logger = logger,
            scope = applicationScope,
        )
        return DeviceBindings(
            clientDeviceIdStore = clientDeviceIdStore,
            deviceRepository = deviceRepository,
            deviceSyncCoordinator = syncCoordinator,
            notificationCapabilityObserver = notificationCapabilityObserver,
            appVersionProvider = appVersionProvider,
        )
    }
}
