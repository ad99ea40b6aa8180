/*
 * Four named decor choices, a closed set suited to exhaustive when-branches.
 */
package com.eldaza.app.core.designsystem.theme

enum class ReflectionDecor {
    Mountains,
    Waves,
    Sunrise,
    Landscape,
}
