package com.eldaza.app.core.designsystem.component

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector
import com.eldaza.app.core.navigation.EldaZaDestination

/**
 * One item of the bottom navigation.
 * @param labelRes string resource id of the label
 */
data class EldaZaNavItem(
    val destination: EldaZaDestination,
    val icon: ImageVector,
    @StringRes val labelRes: Int,
)
