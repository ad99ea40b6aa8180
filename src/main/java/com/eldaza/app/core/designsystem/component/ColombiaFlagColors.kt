package com.eldaza.app.core.designsystem.component

import androidx.compose.ui.graphics.Color

/**
 * Colombian flag colors.
 */
internal object ColombiaFlagColors {
    /** 0xFFFCD116 */
    val Yellow = Color(0xFFFCD116)

    /** 0xFF003893 */
    val Blue = Color(0xFF003893)

    /** 0xFFCE1126 */
    val Red = Color(0xFFCE1126)
}
