/*
 * Four named visual presets, a closed set suited to exhaustive when-branches.
 */
package com.eldaza.app.core.designsystem.theme

enum class VisualPreset {
    NaturalezaBrisa,
    EcoFlow,
    Amanecer,
    VerdeCieloAmbar,
}
