/*
 * Holds reusable composable content blocks for an appearance screen: vertical spacers for a lazy
 * list, a titled live-preview section and a sample card that shows themed text, a status chip and
 * both button styles. `lambda-3` passes `lambda-2` to DashboardSection, so the live preview
 * renders under the preview title string. `lambda-6` places a card built from `lambda-5` inside a
 * padded, full-size column. No state is kept, and each block reads its colors, spacing and type
 * from the design-system tokens when it composes.
 */
package com.eldaza.app.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.eldaza.app.R
import com.eldaza.app.core.designsystem.component.DashboardSection
import com.eldaza.app.core.designsystem.component.EldaZaCard
import com.eldaza.app.core.designsystem.component.EldaZaPrimaryButton
import com.eldaza.app.core.designsystem.component.EldaZaSecondaryButton
import com.eldaza.app.core.designsystem.component.EldaZaStatusChip
import com.eldaza.app.core.designsystem.component.StatusTone
import com.eldaza.app.core.designsystem.theme.EldaZaTheme
import com.eldaza.app.core.designsystem.token.SpacingTokens
import com.eldaza.app.core.designsystem.token.TypeTokens

/**
 * Every member is a stored lambda that is created once with the object, so each caller shares the
 * same instance.
 */
internal object ComposableSingletonsAppearanceScreen {
  /**
   * Small gap between list items, sized by SpacingTokens.sm.
   */
  public val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
    Spacer(
       modifier = Modifier.height(SpacingTokens.sm) ,
    )
  }

  /**
   * Renders AppearanceLivePreview with its defaults; it becomes the body of the section in
   * `lambda-3`.
   */
  public val `lambda-2`: @Composable ColumnScope.() -> Unit = {
    AppearanceLivePreview(
    )
  }

  public val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
    DashboardSection(
        title = stringResource(R.string.appearance_preview_title),
        content = `lambda-2`,
    )
  }

  /**
   * Larger gap than `lambda-1`, sized by SpacingTokens.xl.
   */
  public val `lambda-4`: @Composable LazyItemScope.() -> Unit = {
    Spacer(
       modifier = Modifier.height(SpacingTokens.xl) ,
    )
  }

  // Content of the preview card: title, body, status chip and both button styles.
  public val `lambda-5`: @Composable ColumnScope.() -> Unit = {
    val colors = EldaZaTheme.colors
    Column(
      Modifier
        ,
      verticalArrangement = Arrangement.spacedBy(SpacingTokens.xs),
      horizontalAlignment = Alignment.Start,
    ) {
      // Colors come from EldaZaTheme at composition time, so the preview follows whichever
      // theme is active.
      Text(text = stringResource(R.string.appearance_preview_title),
        color = colors.textPrimary, style = TypeTokens.title,
      )
      // The body text uses the secondary color and style, set against the primary title above it.
      Text(text = stringResource(R.string.appearance_preview_body),
        color = colors.textSecondary, style = TypeTokens.body,
      )
      // Shows the Ok tone of the status chip.
      EldaZaStatusChip(text = stringResource(R.string.status_ok),
        tone = StatusTone.Ok,
      )
      // Buttons take the full width of the card's column, and their onClick bodies are empty.
      EldaZaPrimaryButton(text = stringResource(R.string.appearance_preview_primary),
        onClick = {
        },
        modifier = Modifier.fillMaxWidth(),
      )
      EldaZaSecondaryButton(text = stringResource(R.string.appearance_preview_secondary),
        onClick = {
        },
        modifier = Modifier.fillMaxWidth(),
      )
    }
  }

  /**
   * Needs a BoxScope receiver and fills the box, inset by SpacingTokens.md on every side.
   */
  public val `lambda-6`: @Composable BoxScope.() -> Unit = {
    Column(
        Modifier.fillMaxSize().padding(SpacingTokens.md),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.sm),
        horizontalAlignment = Alignment.Start,
    ) {
      EldaZaCard(
          content = `lambda-5`,
      )
    }
  }
}
