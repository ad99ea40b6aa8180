package com.eldaza.app.core.designsystem.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import com.eldaza.app.core.designsystem.token.AppearanceTokens
import com.eldaza.app.core.preferences.AppearancePreferencesStore
import com.eldaza.app.core.preferences.AppearanceRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Apariencia viva: predefinida visual, color e intensidad del fondo y reducción de movimiento. */
class AppearanceController(
    initial: AppearancePreferences = AppearancePreferences.naturalezaBrisaDefault,
    initialReduceMotion: Boolean = false,
    // Con scope y store los cambios se persisten; sin ellos el controlador vive solo en memoria.
    private val scope: CoroutineScope? = null,
    private val store: AppearancePreferencesStore? = null,
) {
    /**
     * Compose state that changes only through commit or resetAppearance, so readers recompose on
     * each accepted change.
     */
    var appearance by mutableStateOf(initial)
        private set

    var reduceMotion by mutableStateOf(initialReduceMotion)
        private set

    // Serializa las escrituras. Cada guardado captura el estado vivo al entrar en el mutex.
    private val persistMutex = Mutex()

    // Conveniencia de producción: la apariencia inicial y la reducción de movimiento salen del registro guardado.
    constructor(record: AppearanceRecord, scope: CoroutineScope, store: AppearancePreferencesStore) : this(
        initial = record.preferences,
        initialReduceMotion = record.reduceMotion,
        scope = scope,
        store = store,
    )

    /** Aplica una predefinida visual conservando la intensidad de fondo elegida. */
    fun applyPreset(preset: VisualPreset): Boolean {
        // The catalog entry supplies preset and background. Only the current intensity carries
        // over, and the guard may still lower it.
        val next = AppearanceCatalog.forPreset(preset)
            .copy(backgroundColorIntensity = appearance.backgroundColorIntensity)
        return commit(next)
    }

    /**
     * Aplica el color de fondo elegido conservando la predefinida visual; la intensidad solo baja si
     * hace falta para la legibilidad. Devuelve false (sin modificar nada) si no queda ninguna opción legible.
     */
    fun applyBackground(color: Color): Boolean = commit(appearance.copy(background = color))

    /**
     * Ajusta la intensidad de color del fondo, acotada a [0, máximo], conservando la predefinida visual
     * y el color elegido. Si la nueva intensidad comprometería la legibilidad, se prueba una menor;
     * si ninguna es legible, devuelve false y deja la apariencia intacta — misma garantía que `applyBackground`.
     */
    fun applyBackgroundColorIntensity(value: Float): Boolean =
        commit(appearance.copy(backgroundColorIntensity = value.coerceIn(0f, AppearanceTokens.backgroundIntensityMax)))

    /**
     * ContrastGuard may return the proposal with a lower intensity, and the caller still gets
     * true. On null, neither the state nor storage changes.
     */
    private fun commit(proposed: AppearancePreferences): Boolean {
        val accepted = ContrastGuard.accept(appearance, proposed)
        if (accepted == null) {
            return false
        }
        appearance = accepted
        persist()
        return true
    }

    /** Vuelve a la predefinida de fábrica (Naturaleza Brisa) tal como la define el catálogo. */
    fun resetAppearance() {
        // Skips ContrastGuard and takes the catalog's intensity instead of keeping the current
        // one.
        appearance = AppearanceCatalog.forPreset(VisualPreset.NaturalezaBrisa)
        persist()
    }

    fun updateReduceMotion(enabled: Boolean) {
        reduceMotion = enabled
        persist()
    }

    /**
     * Persiste la apariencia viva y la reducción de movimiento como una sola unidad, bajo el mutex.
     * Sin scope o store (controlador en memoria) no hace nada.
     */
    private fun persist() {
        // Both are needed; if either is missing, nothing is launched.
        val persistStore = store ?: return
        val persistScope = scope ?: return
        persistScope.launch {
            persistMutex.withLock {
                // State is read inside the lock, not at call time. A queued write saves the latest
                // values, so rapid changes may write the same record more than once.
                persistStore.update { AppearanceRecord(appearance, reduceMotion) }
            }
        }
    }
}

// El modo de accesibilidad vive en el controlador; la regla vive en una sola función compartida.
fun shouldPlayDecorativeMotion(reduceMotion: Boolean): Boolean = !reduceMotion
