/*
 * Holds the app's shared dependencies in one object: time and ID sources, the database and outbox,
 * keystore and logger, auth and session components, and the profile, consent, onboarding and
 * device collaborators. The container builds and connects nothing itself. Every instance arrives
 * through the constructor, so whoever creates it chooses each implementation, including which
 * AuthGateway is used. Each dependency is then exposed as a read-only val, fixed for the
 * container's lifetime.
 */
package com.eldaza.app.core.common

import com.eldaza.app.core.auth.AuthConfig
import com.eldaza.app.core.auth.AuthGateway
import com.eldaza.app.core.auth.EncryptedSessionStore
import com.eldaza.app.core.auth.SessionRepository
import com.eldaza.app.core.common.id.LocalIdGenerator
import com.eldaza.app.core.common.id.UuidV4LocalIdGenerator
import com.eldaza.app.core.common.time.AndroidMonotonicElapsedTime
import com.eldaza.app.core.common.time.MonotonicElapsedTime
import com.eldaza.app.core.common.time.SystemWallClock
import com.eldaza.app.core.common.time.WallClock
import com.eldaza.app.core.consent.ConsentRepository
import com.eldaza.app.core.database.EldaZaDatabase
import com.eldaza.app.core.device.AppVersionProvider
import com.eldaza.app.core.device.ClientDeviceIdStore
import com.eldaza.app.core.device.DeviceRepository
import com.eldaza.app.core.device.DeviceSyncCoordinator
import com.eldaza.app.core.device.NotificationCapabilityObserver
import com.eldaza.app.core.logging.SecureLogger
import com.eldaza.app.core.onboarding.OnboardingCacheStore
import com.eldaza.app.core.onboarding.OnboardingCoordinator
import com.eldaza.app.core.preferences.AppearancePreferencesStore
import com.eldaza.app.core.profile.DomainUserRepository
import com.eldaza.app.core.profile.ProfileRepository
import com.eldaza.app.core.security.LocalKeystore
import com.eldaza.app.core.sync.OutboxRepository

/**
 * Only wallClock, monotonicElapsedTime and localIdGenerator have defaults (SystemWallClock,
 * AndroidMonotonicElapsedTime, UuidV4LocalIdGenerator). Because they come first, positional
 * arguments would fill them before anything else. A caller that keeps the defaults must therefore
 * pass the other nineteen parameters by name, e.g. AppContainer(appearanceStore = a, database = d,
 * ...).
 */
class AppContainer(
    val wallClock: WallClock = SystemWallClock,
    val monotonicElapsedTime: MonotonicElapsedTime = AndroidMonotonicElapsedTime,
    val localIdGenerator: LocalIdGenerator = UuidV4LocalIdGenerator,
    val appearanceStore: AppearancePreferencesStore,
    val database: EldaZaDatabase,
    val outboxRepository: OutboxRepository,
    val localKeystore: LocalKeystore,
    val secureLogger: SecureLogger,
    val authConfig: AuthConfig,
    val authGateway: AuthGateway,
    val encryptedSessionStore: EncryptedSessionStore,
    val sessionRepository: SessionRepository,
    val profileRepository: ProfileRepository,
    val consentRepository: ConsentRepository,
    val domainUserRepository: DomainUserRepository,
    val onboardingCache: OnboardingCacheStore,
    val onboardingCoordinator: OnboardingCoordinator,
    val clientDeviceIdStore: ClientDeviceIdStore,
    val deviceRepository: DeviceRepository,
    val deviceSyncCoordinator: DeviceSyncCoordinator,
    val notificationCapabilityObserver: NotificationCapabilityObserver,
    val appVersionProvider: AppVersionProvider,
)
