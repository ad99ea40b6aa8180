/*
 * Renders a scrollable home dashboard from a DashboardMockData value, turning its tiles, quick
 * actions and family members into localized strings and icons through private mapping extensions
 * at the end of the file. The public composable lays out seven lazy items in a fixed order, and
 * each one delegates to a private composable or a design-system component. It passes the
 * navigation callbacks down to the controls that fire them. The only state is a remembered flag
 * that the reflection card's share action sets. Because it uses remember rather than
 * rememberSaveable, the flag is lost when the screen leaves composition or is recreated.
 */
package com.eldaza.app.feature.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.eldaza.app.R
import com.eldaza.app.core.designsystem.component.DashboardSection
import com.eldaza.app.core.designsystem.component.EldaZaCircularProgressCard
import com.eldaza.app.core.designsystem.component.EldaZaCircularQuickAction
import com.eldaza.app.core.designsystem.component.EldaZaFamilyCard
import com.eldaza.app.core.designsystem.component.EldaZaHumanitarianCta
import com.eldaza.app.core.designsystem.component.EldaZaReflectionCard
import com.eldaza.app.core.designsystem.component.EldaZaSecondaryButton
import com.eldaza.app.core.designsystem.component.EldaZaSosCta
import com.eldaza.app.core.designsystem.component.EldaZaTile
import com.eldaza.app.core.designsystem.component.FamilyMemberUi
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.IconSemantics
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens
import com.eldaza.app.feature.home.mock.DashboardFamilyMember
import com.eldaza.app.feature.home.mock.DashboardMockData
import com.eldaza.app.feature.home.mock.DashboardQuickAction
import com.eldaza.app.feature.home.mock.DashboardTile
import com.eldaza.app.feature.home.mock.DashboardTileBadge
import com.eldaza.app.feature.home.mock.FamilyStatus

/**
 * Dashboard screen: greeting, reflection card, preparation / family status, emergency
 * access, the tile grid, quick access and the humanitarian CTA. Every value comes from
 * [DashboardMockData].
 */
@Composable
fun HomePlaceholderScreen(
    onOpenPreparation: () -> Unit,
    onOpenFamily: () -> Unit,
    onOpenEmergency: () -> Unit,
    onOpenRescue: () -> Unit,
    onHumanitarianClick: () -> Unit,
    modifier: Modifier = Modifier,
    data: DashboardMockData = DashboardMockData.Sample,
) {
    // Local UI state only; not persisted.
    var reflectionShared by remember { mutableStateOf(false) }

    // contentPadding is applied inside the scrolling area, so the first and last items keep their
    // insets when scrolled to the edges. The larger xl bottom padding leaves room below the final
    // call to action. spacedBy adds md only between items, not before the first or after the last.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding =
            PaddingValues(
                start = SpacingTokens.md,
                top = SpacingTokens.sm,
                end = SpacingTokens.md,
                bottom = SpacingTokens.xl,
            ),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.md),
    ) {
        // Items have no keys, so they are identified by position; this is fine only while the list
        // stays static and in this order.
        item { GreetingBlock(userName = data.userName) }

        item {
            // sharedLabel stays null until the share callback runs. After that the flag is true
            // and recomposition passes the shared string. Further shares assign the same value,
            // which mutableStateOf ignores, so they cause no extra recomposition.
            EldaZaReflectionCard(
                title = stringResource(R.string.dashboard_reflection_title),
                quote = stringResource(R.string.dashboard_reflection_body),
                shareDescription = stringResource(R.string.dashboard_reflection_share_cd),
                sharedLabel =
                    if (reflectionShared) stringResource(R.string.dashboard_reflection_shared) else null,
                onShare = { reflectionShared = true },
            )
        }

        item {
            // The whole data object is passed because the row reads three fields from it:
            // preparationPercent, familyMembers and familyMemberCount.
            StatusRow(
                data = data,
                onOpenPreparation = onOpenPreparation,
                onOpenFamily = onOpenFamily,
            )
        }

        item {
            EmergencyAccessBlock(
                onOpenEmergency = onOpenEmergency,
                onOpenRescue = onOpenRescue,
            )
        }

        item { TileGrid(tiles = data.tiles) }

        item {
            DashboardSection(
                title = stringResource(R.string.dashboard_quick_title),
                unavailableLabel = stringResource(R.string.dashboard_quick_unavailable),
            ) {
                // Only onOpenFamily reaches the quick actions; the other navigation callbacks are
                // not wired into this section.
                QuickAccessRow(
                    actions = data.quickActions,
                    onOpenFamily = onOpenFamily,
                )
            }
        }

        item {
            EldaZaHumanitarianCta(
                text = stringResource(R.string.dashboard_humanitarian_title),
                contentDescription = stringResource(R.string.dashboard_humanitarian_cd),
                onClick = onHumanitarianClick,
            )
        }
    }
}

@Composable
private fun GreetingBlock(userName: String) {
    val colors = EldaZaTheme.colors
    Column(
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.xxs),
    ) {
        // The greeting string is a format resource with userName as its argument. The heading
        // semantics let screen readers jump to this line as the screen's heading.
        Text(
            text = stringResource(R.string.dashboard_greeting, userName),
            style = TypeTokens.h2,
            color = colors.textPrimary,
            modifier = Modifier.semantics { heading() },
        )
        Text(
            text = stringResource(R.string.dashboard_welcome),
            style = TypeTokens.body,
            color = colors.textSecondary,
        )
    }
}

@Composable
private fun StatusRow(
    data: DashboardMockData,
    onOpenPreparation: () -> Unit,
    onOpenFamily: () -> Unit,
) {
    // IntrinsicSize.Min makes the row exactly as tall as its tallest child's minimum intrinsic
    // height. Without it, fillMaxHeight on the two cards would have no bounded height to fill, and
    // the cards could end up with different heights.
    Row(
        Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
        verticalAlignment = Alignment.Top,
    ) {
        // Equal weights give the preparation card and the family card half the row each, minus the
        // sm gap.
        EldaZaCircularProgressCard(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            title = stringResource(R.string.dashboard_preparation_title),
            percent = data.preparationPercent,
            statusText = stringResource(R.string.dashboard_preparation_status),
            actionLabel = stringResource(R.string.dashboard_preparation_cta),
            onAction = onOpenPreparation,
        )
        // Each member is mapped with toUi during composition. The spoken count comes from
        // familyMemberCount, not from the size of familyMembers.
        EldaZaFamilyCard(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            title = stringResource(R.string.dashboard_family_title),
            seeAllLabel = stringResource(R.string.dashboard_family_see_all),
            members = data.familyMembers.map { it.toUi() },
            contentDescription =
                stringResource(
                    R.string.dashboard_family_members,
                    data.familyMemberCount,
                ),
            onSeeAll = onOpenFamily,
        )
    }
}

@Composable
private fun EmergencyAccessBlock(
    onOpenEmergency: () -> Unit,
    onOpenRescue: () -> Unit,
) {
    val colors = EldaZaTheme.colors
    Column(
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.xs),
    ) {
        // The SOS button opens the emergency flow. The caption and the full-width rescue button
        // below it are spaced xs apart, tighter than the md gap between dashboard items.
        EldaZaSosCta(
            text = stringResource(R.string.dashboard_sos_title),
            contentDescription = stringResource(R.string.dashboard_sos_cd),
            onClick = onOpenEmergency,
        )
        Text(
            text = stringResource(R.string.dashboard_emergency_body),
            style = TypeTokens.caption,
            color = colors.textMuted,
        )
        EldaZaSecondaryButton(
            text = stringResource(R.string.home_open_rescue),
            onClick = onOpenRescue,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
private fun TileGrid(tiles: List<DashboardTile>) {
    Column(
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
    ) {
        // chunked(2) splits the tiles into rows of two. Four tiles give two full rows, three tiles
        // give [a, b] and [c], and an empty list gives no rows, leaving the Column empty.
        tiles.chunked(2).forEach { row ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
                verticalAlignment = Alignment.Top,
            ) {
                // Every tile always gets a badge label. Only tiles for which captionRes returns a
                // value get a caption; for all others caption is null.
                row.forEach { tile ->
                    EldaZaTile(
                        modifier = Modifier.weight(1f).fillMaxHeight(),
                        title = stringResource(tile.titleRes()),
                        supporting = stringResource(tile.supportingRes()),
                        icon = tile.icon(),
                        badge = stringResource(tile.badge.labelRes()),
                        emphasized = tile.emphasized,
                        caption = tile.captionRes()?.let { stringResource(it) },
                    )
                }
                // Keep a lone final tile from stretching across the whole row.
                if (row.size == 1) {
                    // The spacer takes the second weighted slot. With row width W, the lone tile
                    // gets (W - sm) / 2, the same width as a tile in a full row.
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

@Composable
private fun QuickAccessRow(
    actions: List<DashboardQuickAction>,
    onOpenFamily: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(SpacingTokens.xs),
        verticalAlignment = Alignment.Top,
    ) {
        // Every action has weight 1f, so each one gets an equal share of the row. With four
        // actions, each gets a quarter of the width after three xs gaps.
        actions.forEach { action ->
            EldaZaCircularQuickAction(
                label = stringResource(action.titleRes()),
                icon = action.icon(),
                modifier = Modifier.weight(1f),
                comingSoonLabel =
                    if (action.isComingSoon) stringResource(R.string.dashboard_coming_soon) else null,
                onClick = action.onClick(onOpenFamily),
            )
        }
    }
}

/**
 * A when expression without else must cover every case. Adding a FamilyStatus value will not
 * compile until this mapping gets a string, and the same holds for the tile and quick-action
 * mappings below.
 */
private fun FamilyStatus.labelRes(): Int =
    when (this) {
        FamilyStatus.Ok -> R.string.status_ok
        FamilyStatus.NeedsHelp -> R.string.family_status_needs_help
        FamilyStatus.Unconfirmed -> R.string.family_status_unconfirmed
    }

@Composable
private fun DashboardFamilyMember.toUi(): FamilyMemberUi =
    FamilyMemberUi(
        name = name,
        statusLabel = stringResource(status.labelRes()),
        tone = status.tone,
    )

/**
 * The ComingSoon badge uses the same dashboard_coming_soon string that QuickAccessRow shows for
 * actions that are not yet available.
 */
private fun DashboardTileBadge.labelRes(): Int =
    when (this) {
        DashboardTileBadge.Demo -> R.string.dashboard_demo_badge
        DashboardTileBadge.ComingSoon -> R.string.dashboard_coming_soon
    }

/**
 * Titles, supporting text and icons for a tile are looked up in three separate exhaustive
 * mappings, so a new tile needs an entry in each one.
 */
private fun DashboardTile.titleRes(): Int =
    when (this) {
        DashboardTile.LifeFund -> R.string.dashboard_lifefund_title
        DashboardTile.Wallet -> R.string.dashboard_wallet_title
        DashboardTile.Referrals -> R.string.dashboard_referrals_title
        DashboardTile.Drill -> R.string.dashboard_drill_title
    }

private fun DashboardTile.supportingRes(): Int =
    when (this) {
        DashboardTile.LifeFund -> R.string.dashboard_lifefund_supporting
        DashboardTile.Wallet -> R.string.dashboard_wallet_supporting
        DashboardTile.Referrals -> R.string.dashboard_referrals_supporting
        DashboardTile.Drill -> R.string.dashboard_drill_supporting
    }

/**
 * Unlike the other mappings, this one has an else branch, so a new tile compiles and simply gets
 * no caption.
 */
private fun DashboardTile.captionRes(): Int? =
    when (this) {
        DashboardTile.LifeFund -> R.string.dashboard_lifefund_caption
        else -> null
    }

private fun DashboardTile.icon(): ImageVector =
    when (this) {
        DashboardTile.LifeFund -> IconSemantics.lifeFund
        DashboardTile.Wallet -> IconSemantics.wallet
        DashboardTile.Referrals -> IconSemantics.referrals
        DashboardTile.Drill -> IconSemantics.drill
    }

/**
 * Each quick action needs both a title here and an icon below; isComingSoon comes straight from
 * the action itself.
 */
private fun DashboardQuickAction.titleRes(): Int =
    when (this) {
        DashboardQuickAction.DocumentVault -> R.string.dashboard_quick_documents
        DashboardQuickAction.EmergencyKit -> R.string.dashboard_quick_kit
        DashboardQuickAction.MeetingPoints -> R.string.dashboard_quick_meeting_points
        DashboardQuickAction.FamilyPlan -> R.string.dashboard_quick_family_plan
    }

private fun DashboardQuickAction.icon(): ImageVector =
    when (this) {
        DashboardQuickAction.DocumentVault -> IconSemantics.documents
        DashboardQuickAction.EmergencyKit -> IconSemantics.kit
        DashboardQuickAction.MeetingPoints -> IconSemantics.location
        DashboardQuickAction.FamilyPlan -> IconSemantics.family
    }

/**
 * Only the family plan action has a destination; the other actions get no click handler.
 */
private fun DashboardQuickAction.onClick(onOpenFamily: () -> Unit): (() -> Unit)? =
    when (this) {
        DashboardQuickAction.FamilyPlan -> onOpenFamily
        // Listing these three actions explicitly, instead of using else, means a new action fails
        // to compile until someone decides whether it gets a handler.
        DashboardQuickAction.DocumentVault,
        DashboardQuickAction.EmergencyKit,
        DashboardQuickAction.MeetingPoints,
        -> null
    }
