package com.eldaza.app.core.designsystem.component

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector
import com.eldaza.app.core.navigation.EldaZaDestination

/**
 * Bottom-nav 위 한 항목 정의.
 * @param labelRes 라벨 string-resource id
 */
data class EldaZaNavItem(
    val destination: EldaZaDestination,
    val icon: ImageVector,
    @StringRes val labelRes: Int,
)
