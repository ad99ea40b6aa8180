/*
 * Renders a family summary card with a title, one row per member and a tappable see-all row at the
 * bottom. EldaZaFamilyCard walks the members list and passes each member to FamilyMemberRow. Each
 * row shows an EldaZaAvatar, the name, and a status line colored by the member's tone. The avatar
 * takes its background from four theme colors through AvatarPresentation.slot, then picks light or
 * dark initials with a contrast check.
 */
package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.eldaza.app.core.designsystem.theme.ContrastGuard
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.ColorTokens
import com.eldaza.app.core.designsystem.token.IconSemantics
import com.eldaza.app.core.designsystem.token.ShapeTokens
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/** Family card listing members, ending with a see-all action. */
@Composable
fun EldaZaFamilyCard(
    title: String,
    seeAllLabel: String,
    members: List<FamilyMemberUi>,
    contentDescription: String,
    onSeeAll: () -> Unit,
    modifier: Modifier = Modifier,
) {
    EldaZaCard(
        modifier = modifier,
    ) {
        // The theme colors are read once here and shared by the title and the see-all row.
        val colors = EldaZaTheme.colors

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .semantics {
                    // Puts a caller-supplied description on the whole column for accessibility
                    // services, on top of the texts inside it.
                    this.contentDescription = contentDescription
                },
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
        ) {
            // Long titles wrap to at most two lines, then end in an ellipsis.
            Text(
                text = title,
                color = colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TypeTokens.title,
                modifier = Modifier.fillMaxWidth(),
            )

            // Adds one row per member, in list order. An empty list adds no rows, so the title and
            // the see-all row sit directly apart by the sm spacing.
            members.forEach { member ->
                FamilyMemberRow(member)
            }

            // The clip comes before clickable so the press indication stays inside the pill shape.
            // The padding comes last, so it lies inside the clickable and semantic area rather
            // than outside it.
            Row(
                modifier = Modifier
                    .clip(ShapeTokens.pill)
                    .clickable(
                        role = Role.Button,
                        onClick = onSeeAll,
                    )
                    .eldaZaTouchTarget()
                    .semantics {
                        // The visible label doubles as the spoken description, so screen readers
                        // announce the same words the user sees.
                        this.contentDescription = seeAllLabel
                        role = Role.Button
                    }
                    .padding(
                        horizontal = SpacingTokens.xs,
                    ),
                horizontalArrangement = Arrangement.spacedBy(SpacingTokens.xxs),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = seeAllLabel,
                    color = colors.secondaryStrong,
                    maxLines = 1,
                    style = TypeTokens.label,
                )
                // The icon has a null description because the row's semantics already carry the
                // label, so it is not announced twice.
                Icon(
                    imageVector = IconSemantics.forward,
                    contentDescription = null,
                    modifier = Modifier.size(SpacingTokens.iconSm),
                    tint = colors.secondaryStrong,
                )
            }
        }
    }
}

@Composable
private fun FamilyMemberRow(member: FamilyMemberUi) {
    val colors = EldaZaTheme.colors
    // The when has no else branch, so adding a StatusTone value will not compile until it is
    // mapped to a color here.
    val statusColor = when (member.tone) {
        StatusTone.Ok -> colors.success
        StatusTone.Attention -> colors.warning
        StatusTone.Pending -> colors.textMuted
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(SpacingTokens.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        EldaZaAvatar(name = member.name)
        // weight(1f) gives the text column all the width left after the avatar, so long names end
        // in an ellipsis instead of pushing the row wider.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = member.name,
                color = colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TypeTokens.label,
            )
            Text(
                text = member.statusLabel,
                color = statusColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TypeTokens.caption,
            )
        }
    }
}

/** Deterministic, initials-only avatar. */
@Composable
fun EldaZaAvatar(
    name: String,
    modifier: Modifier = Modifier,
) {
    val colors = EldaZaTheme.colors
    // The slot index points into this list, so reordering it changes which color each existing
    // name gets.
    val avatarColors = listOf(
        colors.primary,
        colors.secondaryStrong,
        colors.accent,
        colors.primaryStrong,
    )
    // The list size is passed so that slot can return an index within 0 until 4.
    val backgroundColor = avatarColors[
        AvatarPresentation.slot(name, avatarColors.size)
    ]
    // Light letters only when they keep at least 3:1 contrast on the avatar color.
    val foreground = if (
        ContrastGuard.contrastRatio(
            foreground = ColorTokens.onPrimary,
            background = backgroundColor,
        ) >= 3.0
    ) {
        ColorTokens.onPrimary
    } else {
        // Any ratio below 3.0, for example 2.9, selects the dark text token instead.
        ColorTokens.textPrimary
    }

    // background comes after clip, so the color fills only the circle.
    Box(
        modifier = modifier
            .size(SpacingTokens.avatar)
            .clip(CircleShape)
            .background(backgroundColor),
        contentAlignment = Alignment.Center,
    ) {
        // maxLines 1 keeps the initial on one line inside the fixed-size circle.
        Text(
            text = AvatarPresentation.initial(name),
            color = foreground,
            maxLines = 1,
            style = TypeTokens.label,
        )
    }
}
