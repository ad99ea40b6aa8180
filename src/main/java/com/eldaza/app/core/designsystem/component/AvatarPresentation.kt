/*
 * Maps a name to an uppercase initial and a stable, case-insensitive palette index.
 */
package com.eldaza.app.core.designsystem.component

/**
 * Pure avatar typography and deterministic palette-slot selection.
 */
object AvatarPresentation {
    fun initial(name: String): String = name.trim().take(1).uppercase()

    fun slot(name: String, slots: Int): Int {
        if (slots <= 0) return 0
        var hash = 0
        name.trim().lowercase().forEach { hash = hash * 31 + it.code }
        // The hash may overflow to a negative value; this wraps it into 0 until slots-1.
        return ((hash % slots) + slots) % slots
    }
}
