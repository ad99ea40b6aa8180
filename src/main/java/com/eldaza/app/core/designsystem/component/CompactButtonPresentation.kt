/*
 * Gives the text width left after padding on both sides, never negative.
 */
package com.eldaza.app.core.designsystem.component

object CompactButtonPresentation {
    fun textWidth(interiorWidth: Float, horizontalPadding: Float): Float =
        (interiorWidth - horizontalPadding * 2f).coerceAtLeast(0f)
}
