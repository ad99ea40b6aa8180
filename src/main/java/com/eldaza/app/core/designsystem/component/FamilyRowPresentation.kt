package com.eldaza.app.core.designsystem.component

/**
 * Pure width math for the compact family row layout, expressed as functions of
 * measured widths.
 */
object FamilyRowPresentation {

    /**
     * Width available to the text column: the row's interior, minus the avatar, minus the
     * gap between them, never below zero.
     */
    fun textColumnWidth(interiorWidth: Float, avatarWidth: Float, gapWidth: Float): Float =
        (interiorWidth - avatarWidth - gapWidth).coerceAtLeast(0f)

    /**
     * The width left inline once another element and the gap beside it are subtracted
     * from the available width, never below zero.
     */
    fun inlineRemainder(availableWidth: Float, otherWidth: Float, gapWidth: Float): Float =
        (availableWidth - otherWidth - gapWidth).coerceAtLeast(0f)

    /**
     * Whether text whose natural (unconstrained) width is [textWidth] fits in
     * [availableWidth].
     */
    fun rendersInFull(textWidth: Float, availableWidth: Float): Boolean =
        textWidth <= availableWidth
}
