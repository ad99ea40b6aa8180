/*
 * Renders a Material 3 bottom navigation bar from a list of EldaZaNavItem, one NavigationBarItem
 * per entry in list order, with colours taken from the EldaZaTheme palette. The caller owns the
 * selection: it passes the current destination in and receives taps through onSelect. The bar
 * keeps no state of its own, so a tap changes the highlight only after the caller supplies the new
 * destination.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.ElevationTokens
import com.eldaza.app.core.designsystem.token.TypeTokens
import com.eldaza.app.core.navigation.EldaZaDestination

/**
 * Draws the bottom navigation only: a Material 3 [NavigationBar] with our tokens.
 */
@Composable
fun EldaZaNavigationBar(
    items: List<EldaZaNavItem>,
    selected: EldaZaDestination?,
    onSelect: (EldaZaDestination) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once here so the bar and every item draw from the same palette.
    val colors = EldaZaTheme.colors

    // Tonal elevation uses the none token, so the container shows the plain surface colour rather
    // than a tinted one.
    NavigationBar(
        modifier = modifier,
        containerColor = colors.surface,
        contentColor = colors.textPrimary,
        tonalElevation = ElevationTokens.none,
        windowInsets = NavigationBarDefaults.windowInsets,
    ) {
        items.forEach { item ->
            val label = stringResource(item.labelRes)
            // An item is highlighted when its destination equals selected, so a null selected
            // highlights none. The icon has no content description, and the visible label names
            // the item.
            NavigationBarItem(
                selected = selected == item.destination,
                onClick = { onSelect(item.destination) },
                icon = { Icon(imageVector = item.icon, contentDescription = null) },
                label = {
                    Text(
                        text = label,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = TypeTokens.label,
                    )
                },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = colors.primary,
                    selectedTextColor = colors.primaryStrong,
                    indicatorColor = colors.primarySoft,
                    unselectedIconColor = colors.textSecondary,
                    unselectedTextColor = colors.textSecondary,
                ),
            )
        }
    }
}
