/*
 * Wraps Material's Scaffold in the app background and sets the emergency flag around it.
 * emergencyMode is published through LocalEmergencyBackdrop and also turns off everyday chrome on
 * the background. The snackbar host, top bar, navigation bar and content slots are passed through
 * unchanged.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.theme.LocalEmergencyBackdrop

/**
 * App shell: top bar, bottom navigation and snackbars over the themed background. In emergency
 * mode the everyday chrome is off and the emergency backdrop is used.
 */
@Composable
fun EldaZaScaffold(
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    emergencyMode: Boolean = false,
    topBar: @Composable () -> Unit = {},
    navigationBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    // Providing the flag outside the background means the background and every slot inside it are
    // composed under this value.
    CompositionLocalProvider(LocalEmergencyBackdrop provides emergencyMode) {
        EldaZaBackground(modifier = modifier, allowEverydayChrome = !emergencyMode) {
            // The container is transparent so the themed background behind it shows through. The
            // content colour is the theme's primary text colour.
            Scaffold(
                topBar = topBar,
                bottomBar = navigationBar,
                snackbarHost = { SnackbarHost(snackbarHostState) },
                containerColor = Color.Transparent,
                contentColor = EldaZaTheme.colors.textPrimary,
                content = content,
            )
        }
    }
}
