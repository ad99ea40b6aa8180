/*
 * Builds the sign-in navigation graph, starting at Welcome and leading to registration, login,
 * password reset and a pending-verification screen. Screens report user actions through callbacks,
 * and only this host decides where each one leads, so no screen touches the NavHostController. The
 * single sessionRepository is handed to all three view models, which are built through
 * authViewModelFactory. Leaving registration or pending verification trims the back stack down to
 * Welcome before the next screen is pushed.
 */
package com.eldaza.app.feature.auth

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.eldaza.app.core.auth.SessionRepository

/**
 * Local nav graph for the sign-in side of the app. Hosts Welcome → Register/Login (and their
 * sub-screens).
 */
@Composable
fun AuthNavHost(
    sessionRepository: SessionRepository,
    modifier: Modifier = Modifier,
    navController: NavHostController = rememberNavController(),
) {
    NavHost(
        navController = navController,
        startDestination = AuthDestination.Welcome.route,
        modifier = modifier,
    ) {
        composable(AuthDestination.Welcome.route) {
            WelcomeScreen(
                onCreateAccount = { navController.navigate(AuthDestination.Register.route) },
                onHaveAccount = { navController.navigate(AuthDestination.Login.route) },
            )
        }

        composable(AuthDestination.Register.route) {
            // Calling viewModel() inside a destination ties it to that back stack entry, so the
            // RegisterViewModel lives while Register is on the stack and is cleared once it is
            // popped.
            val viewModel: RegisterViewModel = viewModel(
                factory = authViewModelFactory { RegisterViewModel(sessionRepository) },
            )
            RegisterScreen(
                viewModel = viewModel,
                onBack = { navController.popBackStack() },
                onPendingVerification = {
                    navController.navigate(AuthDestination.PendingVerification.route) {
                        // Pops everything above Welcome: Welcome, Register becomes Welcome,
                        // PendingVerification, so Back returns to Welcome instead of the finished
                        // form.
                        popUpTo(AuthDestination.Welcome.route) { inclusive = false }
                        launchSingleTop = true
                    }
                },
            )
        }

        composable(AuthDestination.Login.route) {
            val viewModel: LoginViewModel = viewModel(
                factory = authViewModelFactory { LoginViewModel(sessionRepository) },
            )
            LoginScreen(
                viewModel = viewModel,
                onBack = { navController.popBackStack() },
                onForgotPassword = {
                    navController.navigate(AuthDestination.ForgotPassword.route)
                },
            )
        }

        composable(AuthDestination.ForgotPassword.route) {
            val viewModel: PasswordResetViewModel = viewModel(
                factory = authViewModelFactory { PasswordResetViewModel(sessionRepository) },
            )
            PasswordResetScreen(
                viewModel = viewModel,
                onBack = { navController.popBackStack() },
            )
        }

        composable(AuthDestination.PendingVerification.route) {
            PendingVerificationScreen(
                onGoToLogin = {
                    navController.navigate(AuthDestination.Login.route) {
                        // Same trimming as after registration: Welcome, Register,
                        // PendingVerification becomes Welcome, Login, so Back from Login skips
                        // verification.
                        popUpTo(AuthDestination.Welcome.route) { inclusive = false }
                        launchSingleTop = true
                    }
                },
                onBackToWelcome = {
                    navController.popBackStack(AuthDestination.Welcome.route, inclusive = false)
                },
            )
        }
    }
}
