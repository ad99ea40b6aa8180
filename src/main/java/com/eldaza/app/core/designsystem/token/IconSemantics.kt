/*
 * Maps app concepts to Material outlined icons, so screens choose an icon by meaning rather than
 * by glyph. Each val is the library's ImageVector, read directly without any state or setup.
 * Swapping the icon for a concept here changes it everywhere that reads that val.
 */
package com.eldaza.app.core.designsystem.token

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material.icons.outlined.GroupAdd
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.HealthAndSafety
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.PlayCircleOutline
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.Speed
import androidx.compose.material.icons.outlined.WarningAmber

object IconSemantics {
    val home = Icons.Outlined.Home
    /**
     * preparation and kit both point to Inventory2, so the two concepts look identical on screen.
     * Changing one does not change the other.
     */
    val preparation = Icons.Outlined.Inventory2
    val family = Icons.Outlined.Groups
    val emergency = Icons.Outlined.WarningAmber
    val rescue = Icons.Outlined.HealthAndSafety
    val profile = Icons.Outlined.Person
    /**
     * AutoMirrored icons flip horizontally in right-to-left layouts. The outlined variants
     * elsewhere in this object do not flip.
     */
    val reflection = Icons.AutoMirrored.Outlined.MenuBook
    val kit = Icons.Outlined.Inventory2
    val score = Icons.Outlined.Speed
    val wallet = Icons.Outlined.AccountBalanceWallet
    val lifeFund = Icons.Outlined.Favorite
    val documents = Icons.Outlined.Description
    val referrals = Icons.Outlined.GroupAdd
    val drill = Icons.Outlined.PlayCircleOutline
    val location = Icons.Outlined.LocationOn
    val notifications = Icons.Outlined.Notifications
    val settings = Icons.Outlined.Settings
    val share = Icons.Outlined.Share
    /**
     * Because this arrow is auto-mirrored, it points in the reading direction, so it also suits
     * right-to-left layouts.
     */
    val forward = Icons.AutoMirrored.Outlined.KeyboardArrowRight
    val selected = Icons.Outlined.CheckCircle
}
