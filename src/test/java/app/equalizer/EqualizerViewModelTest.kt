/*
 * Drives EqualizerViewModel through onAction and checks what reaches the player engine held by the
 * AudioPlayerManager singleton. A preset chosen while switched on sets the bands and
 * pendingEffectName, custom bands go to equalizerGains, and a choice made while switched off is
 * kept but not applied. A second EqualizerViewModel made afterwards reads the stored choice, so
 * each choice outlives the instance that made it.
 */
package app.equalizer

import app.audio.EqualizerPresets
import app.player.AudioPlayerManager
import app.player.report.PlayerOptions
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EqualizerViewModelTest {

    private val engine get() = AudioPlayerManager.getInstance().handler.player

    @Before
    fun madePlayerWithAppEffects() {
        // The engine as a made (not yet prepared) player whose audio effects the app applies.
        engine.params = PlayerOptions.Params(PlayerOptions.Builder().apply { urls = arrayOf("/music/a.mp3") })
            .apply { externAudioEffectsEnable = true }
        // Cleared gains and the Origin name give each test a known starting point to compare the
        // engine against.
        engine.equalizerGains = null
        engine.pendingEffectName = "Origin"
    }

    @After
    fun noPlayer() {
        engine.params = null
    }

    @Test
    fun aPresetSetsTheBandsAndTheEngineEffect() {
        val viewModel = EqualizerViewModel()
        viewModel.onAction(EqualizerChange.SwitcherChange(true))
        viewModel.onAction(EqualizerChange.MusicEqualizerTypeChange("Rock", false))

        assertArrayEquals(EqualizerPresets.PRESETS["Rock"]!!.bandGains, viewModel.bandGains.map { it.value }.toFloatArray(), 0f)
        assertEquals("Rock", engine.pendingEffectName)
        // the page opened again has Rock selected
        assertEquals("Rock", EqualizerViewModel().currentEffect())
    }

    @Test
    fun customBandsGoToTheEngineAndAreKept() {
        val viewModel = EqualizerViewModel()
        viewModel.onAction(EqualizerChange.SwitcherChange(true))
        viewModel.onAction(EqualizerChange.SlideValueChange(2, 7.5f, true))
        viewModel.onAction(EqualizerChange.MusicEqualizerTypeChange("Custom", true))

        assertEquals(7.5f, engine.equalizerGains!![2], 0f)
        // the page opened again shows the stored custom bands
        assertEquals(7.5f, EqualizerViewModel().bandGains[2].value, 0f)
    }

    @Test
    fun whileSwitchedOffAChoiceIsKeptButNotApplied() {
        val viewModel = EqualizerViewModel()
        viewModel.onAction(EqualizerChange.SwitcherChange(false))
        // Cleared after the switch-off, so only what the preset choice writes would show in the
        // assertion below.
        engine.equalizerGains = null
        viewModel.onAction(EqualizerChange.MusicEqualizerTypeChange("Jazz", false))

        assertEquals("Jazz", viewModel.currentEffect())
        // Still the Origin set in madePlayerWithAppEffects: the engine was not told of Jazz.
        assertEquals("Origin", engine.pendingEffectName)
        assertNull(engine.equalizerGains)
    }
}
