/*
 * Renders two design-system previews for the IDE, one with the everyday components and one with
 * the emergency components, each inside EldaZaTheme. Both use the same layout: a padded Column
 * whose children are spaced evenly by SpacingTokens. Every button gets an empty onClick, so the
 * previews only show appearance and run no actions.
 */
package com.eldaza.app.core.designsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.eldaza.app.core.designsystem.component.EldaZaCard
import com.eldaza.app.core.designsystem.component.EldaZaDangerButton
import com.eldaza.app.core.designsystem.component.EldaZaEmptyState
import com.eldaza.app.core.designsystem.component.EldaZaPrimaryButton
import com.eldaza.app.core.designsystem.component.EldaZaSecondaryButton
import com.eldaza.app.core.designsystem.component.EldaZaSectionHeader
import com.eldaza.app.core.designsystem.component.EldaZaStatusChip
import com.eldaza.app.core.designsystem.component.EmergencyPrimaryAction
import com.eldaza.app.core.designsystem.component.EmergencyStatusCard
import com.eldaza.app.core.designsystem.component.StatusTone
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.SpacingTokens

@Preview(name = "Everyday hi-fi", showBackground = true)
@Composable
private fun EverydayThemePreview() {
    // Both previews pass dynamicColor = false, so they share one theme setting instead of relying
    // on the parameter's default.
    EldaZaTheme(dynamicColor = false) {
        // SpacingTokens.md pads the outer edge while SpacingTokens.sm sets the gap between
        // children, so stacked components never touch.
        Column(
            modifier = Modifier.padding(SpacingTokens.md),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
        ) {
            EldaZaSectionHeader(
                title = "EldaZa",
                subtitle = "Naturaleza / Brisa",
            )
            EldaZaCard {
                EldaZaEmptyState(
                    title = "Inicio",
                    body = "Dashboard con datos mock.",
                )
            }
            EldaZaStatusChip(text = "Estoy bien", tone = StatusTone.Ok)
            // The three button variants sit side by side so their styles can be compared at a
            // glance.
            EldaZaPrimaryButton(text = "Continuar", onClick = {})
            EldaZaSecondaryButton(text = "Rescue", onClick = {})
            EldaZaDangerButton(text = "Peligro", onClick = {})
        }
    }
}

@Preview(name = "Emergency hi-fi", showBackground = true)
@Composable
private fun EmergencyThemePreview() {
    EldaZaTheme(dynamicColor = false) {
        Column(
            modifier = Modifier.padding(SpacingTokens.md),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
        ) {
            // The sample text states in Spanish that this is a demo and neither a seismic alert
            // nor Earthquake Mode.
            EmergencyStatusCard(
                title = "Demo · tema bloqueado",
                body = "Esto no es una alerta sísmica ni Modo Terremoto.",
            )
            EmergencyPrimaryAction(
                text = "Acción primaria (demo)",
                onClick = {},
            )
        }
    }
}
