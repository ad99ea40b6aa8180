package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.eldaza.app.R
import com.eldaza.app.core.designsystem.theme.EldaZaTheme

/** How the brand logo is drawn. */
enum class LogoVariant { Mono }

/**
 * The brand logo, [sizeDp] wide with the canvas aspect ratio of [LogoPresentation]. Mono tints it
 * with the theme's primary text colour.
 */
@Composable
fun EldaZaLogo(
    variant: LogoVariant,
    sizeDp: Dp,
    modifier: Modifier = Modifier,
) {
    Image(
        painter = painterResource(R.drawable.logo_guardian_by_eldaza),
        contentDescription = stringResource(R.string.logo_cd),
        modifier = modifier.size(sizeDp, sizeDp * (LogoPresentation.CanvasHeight / LogoPresentation.CanvasWidth)),
        contentScale = ContentScale.Fit,
        colorFilter = when (variant) {
            LogoVariant.Mono -> ColorFilter.tint(EldaZaTheme.colors.textPrimary)
        },
    )
}
