/*
 * Root UI that waits for the stored appearance and turns session and onboarding state into one
 * root state. It then shows a bootstrap screen, the auth flow, an onboarding step or the main
 * tabbed graph. The main graph works out the current destination from the back stack. It wraps the
 * shared shell in EmergencyTheme only while that destination is Emergency. The shell connects the
 * scaffold, top bar, bottom navigation and nav host, and one snackbar host state carries their
 * placeholder messages.
 */
package com.eldaza.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.eldaza.app.core.auth.RootAppCoordinator
import com.eldaza.app.core.auth.RootAppState
import com.eldaza.app.core.auth.SessionRepository
import com.eldaza.app.core.common.id.LocalIdGenerator
import com.eldaza.app.core.consent.ConsentRepository
import com.eldaza.app.core.consent.PolicyCatalog
import com.eldaza.app.core.designsystem.component.EldaZaIconButton
import com.eldaza.app.core.designsystem.component.EldaZaNavItem
import com.eldaza.app.core.designsystem.component.EldaZaNavigationBar
import com.eldaza.app.core.designsystem.component.EldaZaScaffold
import com.eldaza.app.core.designsystem.component.EldaZaTopBar
import com.eldaza.app.core.designsystem.theme.AppearanceController
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.theme.EmergencyTheme
import com.eldaza.app.core.navigation.EldaZaDestination
import com.eldaza.app.core.navigation.EldaZaNavHost
import com.eldaza.app.core.navigation.navigateToTab
import com.eldaza.app.core.onboarding.OnboardingCoordinator
import com.eldaza.app.core.onboarding.OnboardingSnapshot
import com.eldaza.app.core.onboarding.OnboardingUserMessage
import com.eldaza.app.core.preferences.AppearancePreferencesStore
import com.eldaza.app.core.preferences.AppearanceRecord
import com.eldaza.app.core.profile.ProfileRepository
import com.eldaza.app.feature.auth.AuthNavHost
import com.eldaza.app.feature.auth.authViewModelFactory
import com.eldaza.app.feature.onboarding.ConsentViewModel
import com.eldaza.app.feature.onboarding.OnboardingRetryScreen
import com.eldaza.app.feature.onboarding.PrivacyConsentScreen
import com.eldaza.app.feature.onboarding.ProfileSetupScreen
import com.eldaza.app.feature.onboarding.ProfileSetupViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Renders whatever RootAppCoordinator.resolve returns for the current appearance readiness,
 * session and onboarding snapshot, and recomposes when either collected flow emits. Nothing is
 * themed until the first appearance record has loaded.
 */
@Composable
fun EldaZaApp(
    appearanceStore: AppearancePreferencesStore,
    sessionRepository: SessionRepository,
    onboardingCoordinator: OnboardingCoordinator,
    profileRepository: ProfileRepository,
    consentRepository: ConsentRepository,
    ids: LocalIdGenerator,
    modifier: Modifier = Modifier
) {
    // Stays null until the first appearance emission arrives. Only that first value is read here;
    // later appearance changes go through AppearanceController.
    var initialAppearance by remember { mutableStateOf<AppearanceRecord?>(null) }
    // Keyed on the store, so passing a different store instance reloads the first record.
    LaunchedEffect(appearanceStore) {
        initialAppearance = appearanceStore.appearanceFlow.first()
    }
    val sessionState by sessionRepository.state.collectAsState()
    val onboardingSnapshot by onboardingCoordinator.snapshot.collectAsState()
    // Copies the delegated state into a local val so the null check below smart-casts it for the
    // controller.
    val loadedAppearance = initialAppearance
    val rootAppState = RootAppCoordinator.resolve(
        appearanceReady = loadedAppearance != null,
        session = sessionState,
        onboarding = onboardingSnapshot
    )
    // Returns before any theme is applied. The explicit null check also guarantees a non-null
    // record for AppearanceController, whatever resolve returned.
    if (rootAppState is RootAppState.Loading || loadedAppearance == null) {
        AppearanceBootstrapScreen(modifier)
        return
    }
    // Coroutines started here, such as appearance writes and sign-out, are cancelled when this
    // composable leaves the composition.
    val appearanceScope = rememberCoroutineScope()
    val appearanceController =
        remember(appearanceStore) {
            // The record is read only when the controller is first created for this store. Later
            // recompositions reuse the same controller and its state.
            AppearanceController(
                record = loadedAppearance,
                scope = appearanceScope,
                store = appearanceStore
            )
        }
    val signOut: () -> Unit =
        remember(appearanceScope, sessionRepository) {
            {
                // Sign-out runs without waiting for its result. The root screen changes only when
                // sessionRepository.state emits afterwards. The trailing Unit makes the lambda
                // return Unit rather than the launched Job.
                appearanceScope.launch { sessionRepository.signOut() }
                Unit
            }
        }
    // With dynamicColor off, the colors come only from the appearance values the controller
    // supplies.
    EldaZaTheme(
        appearance = appearanceController.appearance,
        reduceMotion = appearanceController.reduceMotion,
        dynamicColor = false
    ) {
        when (rootAppState) {
            // Loading already returned above, so this branch only keeps the when exhaustive.
            RootAppState.Loading -> AppearanceBootstrapScreen(modifier)
            RootAppState.CheckingOnboarding -> AppearanceBootstrapScreen(modifier)
            RootAppState.SignedOut ->
                AuthNavHost(sessionRepository = sessionRepository, modifier = modifier)
            is RootAppState.NeedsProfile -> {
                // Keyed by authUserId, so a different signed-in user gets a fresh view model
                // instead of one left in the store.
                val profileViewModel =
                    viewModel<ProfileSetupViewModel>(
                        key = "profile-${rootAppState.identity.authUserId}",
                        factory =
                            authViewModelFactory {
                                ProfileSetupViewModel(
                                    profileRepository = profileRepository,
                                    onboardingCoordinator = onboardingCoordinator
                                )
                            }
                    )
                ProfileSetupScreen(
                    viewModel = profileViewModel,
                    onLogout = signOut,
                    modifier = modifier
                )
            }
            is RootAppState.NeedsConsents -> {
                // Falls back to the full required policy set when the snapshot is not
                // NeedsConsents. Sorting the wire names makes the key independent of set order:
                // user "u1" missing {b, a} gives "consents-u1-a, b".
                val missing =
                    (onboardingSnapshot as? OnboardingSnapshot.NeedsConsents)?.missing
                        ?: PolicyCatalog.requiredForReadyCore.toSet()
                // Keyed by user and the missing consents so a different set gets its own view model.
                val consentViewModel =
                    viewModel<ConsentViewModel>(
                        key =
                            "consents-${rootAppState.identity.authUserId}-" +
                                missing.map { it.wireName }.sorted().joinToString(),
                        factory =
                            authViewModelFactory {
                                // initialMissing is read only when the view model is built. A
                                // changed missing set yields a new key and therefore a new view
                                // model.
                                ConsentViewModel(
                                    consentRepository = consentRepository,
                                    onboardingCoordinator = onboardingCoordinator,
                                    ids = ids,
                                    initialMissing = missing
                                )
                            }
                    )
                PrivacyConsentScreen(
                    viewModel = consentViewModel,
                    onLogout = signOut,
                    modifier = modifier
                )
            }
            is RootAppState.OnboardingRetry -> {
                // Any snapshot other than Retry falls back to the generic Unknown message.
                val userMessage =
                    (onboardingSnapshot as? OnboardingSnapshot.Retry)?.message
                        ?: OnboardingUserMessage.Unknown
                // Retrying is handed to the coordinator; this screen changes only when the
                // coordinator's snapshot changes.
                OnboardingRetryScreen(
                    message = userMessage,
                    onRetry = onboardingCoordinator::retry,
                    onLogout = signOut,
                    modifier = modifier
                )
            }
            is RootAppState.ReadyCore ->
                EldaZaMainGraph(
                    modifier = modifier,
                    appearanceController = appearanceController,
                    sessionRepository = sessionRepository,
                    profileRepository = profileRepository,
                    consentRepository = consentRepository
                )
        }
    }
}

/**
 * Derives the current destination, selected tab, back visibility and emergency mode from the back
 * stack route, then renders the shell with or without EmergencyTheme.
 */
@Composable
private fun EldaZaMainGraph(
    modifier: Modifier,
    appearanceController: AppearanceController,
    sessionRepository: SessionRepository,
    profileRepository: ProfileRepository,
    consentRepository: ConsentRepository
) {
    // The nav controller and snackbar state are held here, outside the if/else. Switching into or
    // out of Emergency swaps branches, which would otherwise discard state remembered inside the
    // shell.
    val navController = rememberNavController()
    val snackbarHostState = remember { SnackbarHostState() }
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // The route can be null before the graph sets its first destination. It is passed through as
    // is to both lookups.
    val currentDestination = EldaZaDestination.fromRoute(navBackStackEntry?.destination?.route)
    val selectedTab = EldaZaDestination.selectedBottomTab(navBackStackEntry?.destination?.route)
    // Any destination that is not a bottom tab gets a back action in the top bar.
    val showBack = !currentDestination.isBottomTab
    val emergencyMode = currentDestination == EldaZaDestination.Emergency

    // Both branches pass identical arguments except emergencyMode; only the surrounding theme
    // differs.
    if (emergencyMode) {
        EmergencyTheme {
            EldaZaAppShell(
                modifier = modifier,
                appearanceController = appearanceController,
                sessionRepository = sessionRepository,
                profileRepository = profileRepository,
                consentRepository = consentRepository,
                navController = navController,
                snackbarHostState = snackbarHostState,
                currentDestination = currentDestination,
                selectedTab = selectedTab,
                showBack = showBack,
                emergencyMode = true
            )
        }
    } else {
        EldaZaAppShell(
            modifier = modifier,
            appearanceController = appearanceController,
            sessionRepository = sessionRepository,
            profileRepository = profileRepository,
            consentRepository = consentRepository,
            navController = navController,
            snackbarHostState = snackbarHostState,
            currentDestination = currentDestination,
            selectedTab = selectedTab,
            showBack = showBack,
            emergencyMode = false
        )
    }
}

/**
 * Builds the scaffold. The top bar shows the current destination's title, a back action and the
 * Home-only notifications button. The bottom bar lists every bottom tab, and the content is the
 * nav host padded by the scaffold.
 */
@Composable
private fun EldaZaAppShell(
    modifier: Modifier,
    appearanceController: AppearanceController,
    sessionRepository: SessionRepository,
    profileRepository: ProfileRepository,
    consentRepository: ConsentRepository,
    navController: NavHostController,
    snackbarHostState: SnackbarHostState,
    currentDestination: EldaZaDestination,
    selectedTab: EldaZaDestination?,
    showBack: Boolean,
    emergencyMode: Boolean
) {
    // Snackbar calls suspend, so the click handlers launch them in this composition-bound scope.
    val scope = rememberCoroutineScope()
    // Strings are resolved during composition because stringResource cannot be called from the
    // click lambdas below.
    val notificationsLabel = stringResource(R.string.dashboard_notifications_cd)
    val notificationsMessage = stringResource(R.string.dashboard_notifications_soon)
    val humanitarianMessage = stringResource(R.string.dashboard_humanitarian_soon)
    EldaZaScaffold(
        modifier = modifier,
        snackbarHostState = snackbarHostState,
        emergencyMode = emergencyMode,
        topBar = {
            EldaZaTopBar(
                title = stringResource(currentDestination.titleRes),
                showTitle = !currentDestination.hidesEverydayTopBarTitle,
                onBack =
                    if (showBack) {
                        { navController.popBackStack() }
                    } else {
                        // No back action is passed while a bottom tab is showing.
                        null
                    },
                actions = {
                    if (currentDestination == EldaZaDestination.Home) {
                        // Notifications have no screen yet; tapping the button only shows a
                        // snackbar message.
                        EldaZaIconButton(
                            onClick = {
                                scope.launch {
                                    // showSnackbar suspends until the snackbar is dismissed, and
                                    // further calls wait their turn, so repeated taps queue
                                    // messages instead of replacing them.
                                    snackbarHostState.showSnackbar(
                                        message = notificationsMessage
                                    )
                                }
                            },
                            contentDescription = notificationsLabel
                        ) {
                            // The icon has no description of its own because the enclosing button
                            // already supplies notificationsLabel.
                            Icon(
                                imageVector = Icons.Outlined.Notifications,
                                contentDescription = null
                            )
                        }
                    }
                }
            )
        },
        navigationBar = {
            EldaZaNavigationBar(
                items =
                    EldaZaDestination.bottomTabs.map { tabDestination ->
                        EldaZaNavItem(
                            destination = tabDestination,
                            icon = tabDestination.icon,
                            labelRes = tabDestination.titleRes
                        )
                    },
                selected = selectedTab,
                onSelect = { destination -> navController.navigateToTab(destination) }
            )
        }
    ) { contentPadding ->
        EldaZaNavHost(
            navController = navController,
            contentPadding = contentPadding,
            appearanceController = appearanceController,
            sessionRepository = sessionRepository,
            profileRepository = profileRepository,
            consentRepository = consentRepository,
            onHumanitarianClick = {
                scope.launch {
                    // The humanitarian entry likewise only reports that it is not available yet,
                    // through the same shared snackbar host.
                    snackbarHostState.showSnackbar(
                        message = humanitarianMessage
                    )
                }
            }
        )
    }
}
