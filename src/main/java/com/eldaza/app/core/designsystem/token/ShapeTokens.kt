/*
 * Rounded-corner shapes from 10 dp to 28 dp, plus a pill shape.
 */
package com.eldaza.app.core.designsystem.token

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object ShapeTokens {
    val small = RoundedCornerShape(10.dp)
    val medium = RoundedCornerShape(16.dp)
    val large = RoundedCornerShape(20.dp)
    val xl = RoundedCornerShape(28.dp)
    /**
     * The Int argument is a percentage, so the corners are half the shorter side and the shape
     * stays a capsule at any size.
     */
    val pill = RoundedCornerShape(50)
}
