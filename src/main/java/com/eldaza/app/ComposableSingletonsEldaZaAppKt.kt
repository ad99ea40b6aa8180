package com.eldaza.app

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.eldaza.app.core.designsystem.token.IconSemantics

/** Shared composable lambda drawing the notifications icon for [EldaZaApp]. */
internal object ComposableSingletonsEldaZaAppKt {
    /**
     * Defined once in an object so every use shares this lambda instance. The null
     * contentDescription makes accessibility services skip the icon.
     */
    val lambda1471474376: @Composable () -> Unit =
        { Icon(imageVector = IconSemantics.notifications, contentDescription = null) }
}
