package com.eldaza.app.core.designsystem.component

import androidx.compose.foundation.layout.sizeIn
import androidx.compose.ui.Modifier

import com.eldaza.app.core.designsystem.token.SpacingTokens

/**
 * Garantiza que una zona de toque tenga al menos el tamaño mínimo de los tokens, sin limitar
 * su tamaño máximo.
 */
internal fun Modifier.eldaZaTouchTarget(): Modifier =
    sizeIn(minWidth = SpacingTokens.touchTarget, minHeight = SpacingTokens.touchTarget)
