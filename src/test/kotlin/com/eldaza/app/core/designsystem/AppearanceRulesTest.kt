/*
 * Tests appearance rules: ContrastGuard.accept and contrastRatio, the EldaZaColors built from an
 * accepted dark appearance, how AppearancePreferencesMapper sanitizes stored values, and
 * AppearanceController writing choices to the DataStore-backed store. The NaturalezaBrisa
 * appearance serves both as the baseline given to accept and as the fallback for bad stored
 * values. The controller test uses a real store and writes on Dispatchers.IO, so it polls with
 * waitFor instead of reading once.
 */
package com.eldaza.app.core.designsystem

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.test.core.app.ApplicationProvider
import com.eldaza.app.core.designsystem.theme.AppearanceCatalog
import com.eldaza.app.core.designsystem.theme.AppearanceController
import com.eldaza.app.core.designsystem.theme.ContrastGuard
import com.eldaza.app.core.designsystem.theme.EldaZaColors
import com.eldaza.app.core.designsystem.theme.VisualPreset
import com.eldaza.app.core.preferences.AppearancePreferencesKeys
import com.eldaza.app.core.preferences.AppearancePreferencesMapper
import com.eldaza.app.core.preferences.DataStoreAppearancePreferencesStore
import com.eldaza.app.waitFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppearanceRulesTest {
    /**
     * Baseline passed as the first argument to ContrastGuard.accept, and the expected value after
     * sanitizing.
     */
    private val official = AppearanceCatalog.forPreset(VisualPreset.NaturalezaBrisa)

    @Test
    fun contrastGuardOnlyEverLowersIntensityToReachReadableContrast() {
        // Tries every preset with every background swatch at intensity 0.92; accept may return
        // null, which is skipped, and any accepted result must be readable, differ from the
        // proposal only in intensity and never raise it.
        for (preset in VisualPreset.entries) {
            for (swatch in AppearanceCatalog.backgrounds) {
                val proposed = AppearanceCatalog.forPreset(preset).copy(background = swatch.color, backgroundColorIntensity = 0.92f)
                val accepted = ContrastGuard.accept(official, proposed) ?: continue
                assertTrue(ContrastGuard.isAcceptable(accepted))
                assertEquals(proposed.copy(backgroundColorIntensity = accepted.backgroundColorIntensity), accepted)
                assertTrue(accepted.backgroundColorIntensity <= proposed.backgroundColorIntensity)
            }
        }
        // Black on white has the largest ratio, (1 + 0.05) / (0 + 0.05) = 21, and any color
        // against itself gives 1.
        assertTrue(ContrastGuard.contrastRatio(Color.Black, Color.White) > 20.9)
        assertEquals(1.0, ContrastGuard.contrastRatio(Color.Gray, Color.Gray), 1e-9)
    }

    @Test
    fun cardsAndContainersKeepReadableTextOnADarkBackground() {
        // The non-null assertion requires a black background at 0.92 to be accepted, with its
        // intensity possibly lowered.
        val dark = ContrastGuard.accept(official, official.copy(background = Color.Black, backgroundColorIntensity = 0.92f))!!
        val colors = EldaZaColors.everyday(dark)
        assertEquals(Color.White, colors.textPrimary)
        // Each fill paired with its on-color must reach at least AaText.
        with(colors.materialLight) {
            listOf(
                surface to onSurface,
                surfaceVariant to onSurfaceVariant,
                primaryContainer to onPrimaryContainer,
                secondaryContainer to onSecondaryContainer,
                tertiaryContainer to onTertiaryContainer,
            ).forEach { (fill, text) -> assertTrue(ContrastGuard.contrastRatio(text, fill) >= ContrastGuard.AaText) }
        }
    }

    @Test
    fun storedValuesAreSanitizedWhenRead() {
        // An unknown preset name, a background whose alpha byte is 0x10 and an intensity of 5.
        val prefs = mutablePreferencesOf(
            AppearancePreferencesKeys.preset to "NoSuchPreset",
            AppearancePreferencesKeys.backgroundArgb to 0x10FFFFFF,
            AppearancePreferencesKeys.backgroundIntensity to 5f,
        )
        val record = AppearancePreferencesMapper.fromPreferences(prefs)
        // The unknown preset falls back to NaturalezaBrisa, the test expects the official
        // background in place of the stored one, and the intensity ends at most 0.92.
        assertEquals(VisualPreset.NaturalezaBrisa, record.preferences.preset)
        assertEquals(official.background, record.preferences.background)
        assertTrue(record.preferences.backgroundColorIntensity <= 0.92f)
        // The reduce-motion key is absent, so it reads as false.
        assertFalse(record.reduceMotion)
    }

    @Test
    fun controllerChoicesAndReduceMotionAreSavedInTheStore(): Unit = runBlocking {
        val store = DataStoreAppearancePreferencesStore.create(ApplicationProvider.getApplicationContext())
        // The controller starts from the store's first emitted value and saves on Dispatchers.IO.
        val controller = AppearanceController(store.appearanceFlow.first(), CoroutineScope(Dispatchers.IO), store)
        assertTrue(controller.applyPreset(VisualPreset.EcoFlow))
        controller.updateReduceMotion(true)
        // Each poll reads the store again until both reduce motion and the controller's current
        // appearance are saved.
        waitFor { runBlocking { store.appearanceFlow.first() }.let { it.reduceMotion && it.preferences == controller.appearance } }
        // A reset must bring the saved preset back to NaturalezaBrisa.
        controller.resetAppearance()
        waitFor { runBlocking { store.appearanceFlow.first() }.preferences.preset == VisualPreset.NaturalezaBrisa }
    }
}
