/*
 * Lays out the appearance settings as a scrolling column and sends each choice straight to the
 * AppearanceController. It reads the controller's current appearance to mark which option is
 * selected. Presets appear as a radio-style list of every VisualPreset, and background colors as a
 * grid of circular swatches six per row. Color intensity uses a continuous slider from zero to
 * AppearanceTokens.backgroundIntensityMax. A framed preview at the top draws EldaZaBackground with
 * the logo. No selection is held locally: each control compares its options with the controller's
 * values and reports changes through callbacks.
 */
package com.eldaza.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.eldaza.app.R
import com.eldaza.app.core.designsystem.component.DashboardSection
import com.eldaza.app.core.designsystem.component.EldaZaBackground
import com.eldaza.app.core.designsystem.component.EldaZaLogo
import com.eldaza.app.core.designsystem.component.LogoVariant
import com.eldaza.app.core.designsystem.component.EldaZaSecondaryButton
import com.eldaza.app.core.designsystem.component.eldaZaTouchTarget
import com.eldaza.app.core.designsystem.theme.AppearanceCatalog
import com.eldaza.app.core.designsystem.theme.AppearanceController
import com.eldaza.app.core.designsystem.theme.AppearanceSwatch
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.theme.VisualPreset
import com.eldaza.app.core.designsystem.token.AppearanceTokens
import com.eldaza.app.core.designsystem.token.IconSemantics
import com.eldaza.app.core.designsystem.token.ShapeTokens
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Pantalla de apariencia: preset visual, color de fondo e intensidad del color.
 *
 * Los cambios se aplican directamente a través de [AppearanceController].
 */
@Composable
fun AppearanceScreen(
    controller: AppearanceController,
    modifier: Modifier = Modifier,
) {
    // The appearance is read once here, and the preset list, swatch grid and slider all compare
    // against this same value within a composition.
    val currentAppearance = controller.appearance
    val colors = EldaZaTheme.colors

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = SpacingTokens.md),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.md),
    ) {
        // The preview is the first lazy item, so it sits above the controls and scrolls away with
        // them rather than staying pinned.
        item { AppearanceLivePreview() }

        item {
            Text(
                text = stringResource(R.string.appearance_intro),
                color = colors.textSecondary,
                style = TypeTokens.bodyLarge,
            )
        }

        item {
            DashboardSection(title = stringResource(R.string.appearance_preset_title)) {
                PresetRow(
                    selected = currentAppearance.preset,
                    onSelect = controller::applyPreset,
                )
            }
        }

        item {
            DashboardSection(title = stringResource(R.string.appearance_background_title)) {
                // Labels are matched to swatches only by position. The callback passes the
                // controller just the swatch's color, so the grid marks its selection by comparing
                // colors, not ids.
                SwatchGrid(
                    swatches = AppearanceCatalog.backgrounds,
                    labels = backgroundLabels(),
                    selected = currentAppearance.background,
                    onSelect = { controller.applyBackground(it.color) },
                )
            }
        }

        item {
            DashboardSection(title = stringResource(R.string.appearance_color_intensity_title)) {
                // The slider forwards every change during a drag, so the controller receives each
                // intermediate value and not just the final one.
                IntensitySlider(
                    value = currentAppearance.backgroundColorIntensity,
                    onValueChange = controller::applyBackgroundColorIntensity,
                )
            }
        }

        item {
            Column(verticalArrangement = Arrangement.spacedBy(SpacingTokens.xs)) {
                Text(
                    text = stringResource(R.string.appearance_live_preview_title),
                    color = EldaZaTheme.colors.textPrimary,
                    style = TypeTokens.titleSection,
                    modifier = Modifier.semantics { heading() },
                )
                Text(
                    text = stringResource(R.string.appearance_live_preview_body),
                    color = EldaZaTheme.colors.textSecondary,
                    style = TypeTokens.bodySmall,
                )
            }
        }

        item {
            // Resetting goes only through the controller; this screen keeps no copy of the
            // appearance that would also need clearing.
            EldaZaSecondaryButton(
                text = stringResource(R.string.appearance_reset),
                onClick = { controller.resetAppearance() },
                modifier = Modifier.fillMaxWidth(),
            )
        }

        item {
            Text(
                text = stringResource(R.string.appearance_reconciliation),
                color = EldaZaTheme.colors.textSecondary,
                style = TypeTokens.bodySmall,
            )
        }
    }
}

/** Vista previa en vivo del fondo con la apariencia actual. */
@Composable
internal fun AppearanceLivePreview() {
    val colors = EldaZaTheme.colors
    // The fixed 268 dp height keeps the preview the same size whatever the background draws.
    // Clipping comes before the border so the content stays inside the rounded corners the border
    // outlines.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(268.dp)
            .clip(ShapeTokens.medium)
            .border(
                width = AppearanceTokens.cardBorderWidth,
                color = colors.divider,
                shape = ShapeTokens.medium,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Only the background component and a monochrome logo are drawn, so the preview shows
        // whatever EldaZaBackground renders for the current theme.
        EldaZaBackground {
            EldaZaLogo(variant = LogoVariant.Mono, sizeDp = AppearanceTokens.logoWidth)
        }
    }
}

/**
 * Entries must follow the order of AppearanceCatalog.backgrounds, because SwatchGrid pairs them by
 * index. With 18 labels, a 19th catalog swatch would be labelled with its id, and surplus labels
 * are simply unused. The function is composable only because stringResource needs a composition.
 */
@Composable
private fun backgroundLabels(): List<String> = listOf(
    stringResource(R.string.appearance_bg_ivory),
    stringResource(R.string.appearance_bg_official),
    stringResource(R.string.appearance_bg_gray),
    stringResource(R.string.appearance_bg_green_soft),
    stringResource(R.string.appearance_bg_green),
    stringResource(R.string.appearance_bg_green_mid),
    stringResource(R.string.appearance_bg_water_green),
    stringResource(R.string.appearance_bg_aqua),
    stringResource(R.string.appearance_bg_sky_soft),
    stringResource(R.string.appearance_bg_sky),
    stringResource(R.string.appearance_bg_blue_serene),
    stringResource(R.string.appearance_bg_cream),
    stringResource(R.string.appearance_bg_yellow),
    stringResource(R.string.appearance_bg_amber),
    stringResource(R.string.appearance_bg_orange),
    stringResource(R.string.appearance_bg_earth),
    stringResource(R.string.appearance_bg_lavender),
    stringResource(R.string.appearance_bg_sage),
)

/** Deslizador continuo de intensidad del color de fondo, con etiquetas suave e intenso debajo. */
@Composable
private fun IntensitySlider(value: Float, onValueChange: (Float) -> Unit) {
    val colors = EldaZaTheme.colors
    // The section title is reused as the slider's content description, since the slider has no
    // visible text of its own.
    val label = stringResource(R.string.appearance_color_intensity_title)
    Column(
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.xs),
        horizontalAlignment = Alignment.Start,
    ) {
        // No steps are given, so the value is continuous across the range. The value passed in
        // should lie between 0 and the token maximum for the thumb to be positioned within the
        // track.
        Slider(
            value = value,
            onValueChange = onValueChange,
            valueRange = 0f..AppearanceTokens.backgroundIntensityMax,
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = label },
        )
        // SpaceBetween pushes the soft label to the left end and the strong label to the right
        // end, lining them up with the low and high ends of the slider.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text(
                text = stringResource(R.string.appearance_color_intensity_soft),
                color = colors.textSecondary,
                style = TypeTokens.caption,
            )
            Text(
                text = stringResource(R.string.appearance_color_intensity_strong),
                color = colors.textSecondary,
                style = TypeTokens.caption,
            )
        }
    }
}

@Composable
private fun PresetRow(selected: VisualPreset, onSelect: (VisualPreset) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.xs),
        horizontalAlignment = Alignment.Start,
    ) {
        // Options appear in the enum's declaration order. Exactly one row is marked selected,
        // because the current preset is matched by equality against each entry.
        VisualPreset.entries.forEach { preset ->
            OptionRow(
                label = stringResource(preset.labelRes()),
                isSelected = preset == selected,
                onClick = { onSelect(preset) },
            )
        }
    }
}

@Composable
private fun OptionRow(
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val colors = EldaZaTheme.colors
    // Modifier order matters here. Clipping before background and clickable keeps the fill and the
    // press ripple inside the rounded shape. Padding comes last, so the whole row, padding
    // included, responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .eldaZaTouchTarget()
            .clip(ShapeTokens.medium)
            .background(if (isSelected) colors.primarySoft else colors.surfaceAlt)
            .border(
                width = if (isSelected) {
                    // A selected row gets the thicker selection ring and the strong primary color,
                    // while other rows keep the thin card border.
                    AppearanceTokens.selectionRingWidth
                } else {
                    AppearanceTokens.cardBorderWidth
                },
                color = if (isSelected) colors.primaryStrong else colors.divider,
                shape = ShapeTokens.medium,
            )
            .clickable(role = Role.RadioButton, onClick = onClick)
            .semantics {
                // The label is set on the row itself, so screen readers announce the option name
                // with its selected state and radio-button role as one element.
                contentDescription = label
                selected = isSelected
                role = Role.RadioButton
            }
            .padding(SpacingTokens.md),
        horizontalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = colors.textPrimary,
            style = TypeTokens.bodyLarge,
            modifier = Modifier.weight(1f),
        )
        // The check icon is decorative, with a null description, because the selection is already
        // exposed through the row's selected semantics.
        if (isSelected) {
            Icon(
                imageVector = IconSemantics.selected,
                contentDescription = null,
                tint = colors.primaryStrong,
                modifier = Modifier.size(SpacingTokens.iconMd),
            )
        }
    }
}

/**
 * Cuadrícula de muestras cromáticas en filas de seis. La etiqueta localizada se
 * resuelve por el índice de la muestra en la lista original; si no hay etiqueta,
 * se usa el id de la muestra. Cada muestra expone `selected` y `role=RadioButton`
 * para que los lectores de pantalla anuncien el estado de selección.
 */
@Composable
private fun SwatchGrid(
    swatches: List<AppearanceSwatch>,
    labels: List<String>,
    selected: Color,
    onSelect: (AppearanceSwatch) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
        horizontalAlignment = Alignment.Start,
    ) {
        // chunked splits the swatches into rows of at most six. For example, 18 swatches give
        // three full rows, while 20 give three rows plus a row of two, which sits at the start
        // because spacedBy adds no filler.
        swatches.chunked(SwatchGridColumns).forEach { rowSwatches ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
                verticalAlignment = Alignment.Top,
            ) {
                rowSwatches.forEach { swatch ->
                    val resolvedLabel = swatches.indexOf(swatch).takeIf { it in labels.indices }
                        ?.let { labels[it] }
                        ?: swatch.id
                    // Selection is by color equality, so two swatches with the same color would
                    // both show as selected.
                    val isSelected = swatch.color == selected
                    // Each circle is sized to the touch-target token, so the visible swatch is
                    // also its tap area. The selected ring is a fixed 3 dp, not the selection ring
                    // token used by option rows.
                    Box(
                        modifier = Modifier
                            .size(SpacingTokens.touchTarget)
                            .clip(CircleShape)
                            .background(swatch.color)
                            .border(
                                width = if (isSelected) 3.dp else AppearanceTokens.cardBorderWidth,
                                color = if (isSelected) {
                                    EldaZaTheme.colors.primaryStrong
                                } else {
                                    EldaZaTheme.colors.divider
                                },
                                shape = CircleShape,
                            )
                            .clickable(role = Role.RadioButton) {
                                // The whole swatch is passed back, although AppearanceScreen uses
                                // only its color.
                                onSelect(swatch)
                            }
                            .semantics {
                                contentDescription = resolvedLabel
                                this.selected = isSelected
                                role = Role.RadioButton
                            },
                    )
                }
            }
        }
    }
}

/**
 * This is the number of swatches per grid row in SwatchGrid, passed to chunked.
 */
private const val SwatchGridColumns = 6

/**
 * The when has no else branch, so adding a VisualPreset entry fails to compile until it is mapped
 * to a label resource here.
 */
private fun VisualPreset.labelRes(): Int = when (this) {
    VisualPreset.NaturalezaBrisa -> R.string.appearance_preset_brisa
    VisualPreset.EcoFlow -> R.string.appearance_preset_eco
    VisualPreset.Amanecer -> R.string.appearance_preset_amanecer
    VisualPreset.VerdeCieloAmbar -> R.string.appearance_preset_verde_cielo
}
