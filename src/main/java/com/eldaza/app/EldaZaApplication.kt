/*
 * Builds the app's object graph by hand when the process starts and keeps it in a container that
 * activities read. Construction follows a fixed order: clock, id generator, database and keystore
 * come first, then a logger writing to both the database and Logcat, then the auth module, the
 * outbox repository and the device module, which takes several auth outputs plus the outbox. The
 * container collects those pieces, and the background session restore starts only after it is
 * assigned.
 */
package com.eldaza.app

import android.app.Application

import com.eldaza.app.core.auth.AuthModule
import com.eldaza.app.core.common.AppContainer
import com.eldaza.app.core.common.id.UuidV4LocalIdGenerator
import com.eldaza.app.core.common.time.SystemWallClock
import com.eldaza.app.core.database.EldaZaDatabase
import com.eldaza.app.core.device.DeviceModule
import com.eldaza.app.core.logging.ApplicationRuntimeBuildInfo
import com.eldaza.app.core.logging.DefaultSecureLogger
import com.eldaza.app.core.logging.DefaultSensitiveDataRedactor
import com.eldaza.app.core.logging.LogcatLogSink
import com.eldaza.app.core.logging.RoomLogSink
import com.eldaza.app.core.preferences.DataStoreAppearancePreferencesStore
import com.eldaza.app.core.security.AndroidLocalKeystore
import com.eldaza.app.core.sync.DefaultOutboxRetryPolicy
import com.eldaza.app.core.sync.RoomOutboxRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Manual DI holder. */
class EldaZaApplication : Application() {

    /**
     * Scope for application-lifetime work, shared with the auth and device modules. SupervisorJob
     * stops one failing child coroutine from cancelling the others, and Default is only the
     * fallback dispatcher.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Set once in onCreate. Reading it before then throws UninitializedPropertyAccessException,
     * and the private setter stops other classes from replacing it.
     */
    lateinit var container: AppContainer
        private set

    override fun onCreate() {
        super.onCreate()
        val clock = SystemWallClock
        val ids = UuidV4LocalIdGenerator
        val database = EldaZaDatabase.create(this)
        val localKeystore = AndroidLocalKeystore()
        val secureLogger =
            DefaultSecureLogger(
                clock = clock,
                ids = ids,
                redactor = DefaultSensitiveDataRedactor,
                buildInfo = ApplicationRuntimeBuildInfo(this),
                persistSink = RoomLogSink(database.technicalEventLogDao()),
                diagnosticSink = LogcatLogSink(),
            )
        // Must come after the keystore and logger exist, since it takes both, and before the
        // device module, which reads its backend client, user, session and onboarding objects.
        val authModule =
            AuthModule.create(
                context = this,
                localKeystore = localKeystore,
                secureLogger = secureLogger,
                clock = clock,
                applicationScope = applicationScope,
            )
        // Uses the same database, clock and id generator as the logger, so outbox entries and log
        // events share one time source and one id scheme.
        val outboxRepository =
            RoomOutboxRepository(
                database = database,
                clock = clock,
                ids = ids,
                retryPolicy = DefaultOutboxRetryPolicy,
            )
        val deviceModule =
            DeviceModule.create(
                context = this,
                backend = authModule.backendClient,
                domainUsers = authModule.domainUserRepository,
                sessionRepository = authModule.sessionRepository,
                onboardingCoordinator = authModule.onboardingCoordinator,
                outboxRepository = outboxRepository,
                logger = secureLogger,
                clock = clock,
                applicationScope = applicationScope,
                ids = ids,
            )
        container =
            AppContainer(
                wallClock = clock,
                localIdGenerator = ids,
                appearanceStore = DataStoreAppearancePreferencesStore.create(this),
                database = database,
                outboxRepository = outboxRepository,
                localKeystore = localKeystore,
                secureLogger = secureLogger,
                authConfig = authModule.authConfig,
                authGateway = authModule.authGateway,
                encryptedSessionStore = authModule.encryptedSessionStore,
                sessionRepository = authModule.sessionRepository,
                profileRepository = authModule.profileRepository,
                consentRepository = authModule.consentRepository,
                domainUserRepository = authModule.domainUserRepository,
                onboardingCache = authModule.onboardingCache,
                onboardingCoordinator = authModule.onboardingCoordinator,
                clientDeviceIdStore = deviceModule.clientDeviceIdStore,
                deviceRepository = deviceModule.deviceRepository,
                deviceSyncCoordinator = deviceModule.deviceSyncCoordinator,
                notificationCapabilityObserver = deviceModule.notificationCapabilityObserver,
                appVersionProvider = deviceModule.appVersionProvider,
            )
        // Launched after container is assigned because the coroutine reads it. Running on IO keeps
        // the session restore off the main thread, and onCreate returns without waiting for it.
        applicationScope.launch(Dispatchers.IO) {
            container.sessionRepository.restore()
        }
    }
}
