package com.eldaza.app.core.designsystem.component

/**
 * Geometría del logotipo rasterizado: lienzo y caja del símbolo, en píxeles.
 */
internal object LogoPresentation {
    const val CanvasWidth: Float = 1448f
    const val CanvasHeight: Float = 1086f
    const val MarkLeft: Float = 49f
    const val MarkTop: Float = 287f
    const val MarkRight: Float = 1401f
    const val MarkBottom: Float = 763f

    /** Los bordes de la caja del símbolo son inclusivos. */
    val markWidth: Float get() = MarkRight - MarkLeft + 1f
    /**
     * With inclusive edges the mark measures 1401 - 49 + 1 = 1353 by 763 - 287 + 1 = 477 pixels.
     */
    val markHeight: Float get() = MarkBottom - MarkTop + 1f

    /** Escala que encaja el lienzo entero dentro de la caja. */
    fun fitScale(boxWidth: Float, boxHeight: Float): Float =
        minOf(boxWidth / CanvasWidth, boxHeight / CanvasHeight)

    /** Escala que cubre la caja entera, recortando el lienzo sobrante. */
    fun scale(boxWidth: Float, boxHeight: Float): Float =
        maxOf(boxWidth / CanvasWidth, boxHeight / CanvasHeight)

    /** Anchura del símbolo dibujado con la escala de recorte. */
    fun drawnMarkWidth(boxWidth: Float, boxHeight: Float): Float =
        markWidth * scale(boxWidth, boxHeight)

    /**
     * Uses the crop scale, so the result can exceed the box when the mark is cut off.
     */
    fun drawnMarkHeight(boxWidth: Float, boxHeight: Float): Float =
        markHeight * scale(boxWidth, boxHeight)

    /** Altura del símbolo dibujado con la escala que encaja el lienzo entero. */
    fun fitDrawnMarkHeight(boxWidth: Float, boxHeight: Float): Float =
        markHeight * fitScale(boxWidth, boxHeight)

    /** Indica si el recorte deja el símbolo completo dentro de la caja. */
    fun keepsMarkIntact(boxWidth: Float, boxHeight: Float): Boolean {
        // With the cover scale the overflow is split evenly on both sides. A zero-sized box gives
        // scale 0 and NaN offsets, so the result is false.
        val scale = scale(boxWidth, boxHeight)
        // These are the canvas pixels hidden on each side. For example, a 1448 by 543 box gives
        // scale 1 and croppedY 271.5. The visible rows are then 271.5 to 814.5, which still hold
        // rows 287 to 763.
        val croppedX = (CanvasWidth - boxWidth / scale) / 2f
        val croppedY = (CanvasHeight - boxHeight / scale) / 2f
        return croppedX <= MarkLeft && CanvasWidth - croppedX >= MarkRight &&
            croppedY <= MarkTop && CanvasHeight - croppedY >= MarkBottom
    }
}
