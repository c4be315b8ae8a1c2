/*
 * Checks how EqualizerViewModel handles a clicked sound effect. Before each case the shared player
 * gets fresh params and the pending effect "Origin", and its params are cleared afterwards. Each
 * case sends SoundEffectItemClickApply actions, then reads the player's pending effect name, the
 * view model's effect name and the PresetViewModel switches. A free effect reaches the player,
 * sets spatialEnabled and clears briteViaEnabled; a VIP effect only raises confirmPending;
 * clicking the effect in use turns it off.
 */
package equalizer

import app.player.AudioPlayerManager
import app.player.report.PlayerOptions
import app.preset.AppAudioPresetInfo
import app.preset.PresetViewModel
import com.raldanor.musicplayer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SoundEffectViewModelTest {

    /**
     * A getter, not a stored value, so each use reads the singleton's current player, and setup,
     * teardown and every test share that one object.
     */
    private val engine get() = AudioPlayerManager.getInstance().handler.player

    private fun effect(key: String, vip: Boolean) =
        AppAudioPresetInfo(key = key, nameResId = R.string.bass, iconResId = R.drawable.icon_sound_effects_bass).apply { needVip = vip }

    @Before
    fun madePlayerWithAppEffects() {
        // Each case starts from params with one url and external effects enabled, and from the
        // effect "Origin", which cases expect to see untouched when nothing is applied.
        engine.params = PlayerOptions.Params(PlayerOptions.Builder().apply { urls = arrayOf("/music/a.mp3") })
            .apply { externAudioEffectsEnable = true }
        engine.pendingEffectName = "Origin"
    }

    @After
    fun noPlayer() {
        // Clearing params keeps the next test from inheriting this setup through the shared
        // singleton.
        engine.params = null
    }

    @Test
    fun anEffectGoesToThePlayerAndTurnsTheEqualizerOff() {
        // Set true first so the assertion below shows that applying the effect switched it off.
        PresetViewModel.briteViaEnabled.value = true
        val viewModel = EqualizerViewModel()
        viewModel.onAction(SoundEffectChange.SoundEffectItemClickApply(effect("Bass", vip = false), "sound_effect"))

        assertEquals("Bass", engine.pendingEffectName)
        assertEquals("Bass", viewModel.getEffectName())
        assertTrue(PresetViewModel.spatialEnabled.value)
        assertFalse(PresetViewModel.briteViaEnabled.value)
    }

    @Test
    fun aVipEffectWaitsForPremiumWhileUnpaid() {
        val viewModel = EqualizerViewModel()
        viewModel.onAction(SoundEffectChange.SoundEffectItemClickApply(effect("Spatial Effect", vip = true), "sound_effect"))

        // An unpaid VIP effect only raises confirmPending; the player keeps "Origin" from setup.
        assertTrue(viewModel.confirmPending.value)
        assertEquals("Origin", engine.pendingEffectName)
    }

    @Test
    fun applyingTheEffectInUseTurnsItOff() {
        val viewModel = EqualizerViewModel()
        viewModel.onAction(SoundEffectChange.SoundEffectItemClickApply(effect("Jazz", vip = false), "sound_effect"))
        // Marks Jazz as the current sound, so the second identical click counts as applying the
        // effect in use.
        viewModel.soundId.value = "Jazz"
        viewModel.onAction(SoundEffectChange.SoundEffectItemClickApply(effect("Jazz", vip = false), "sound_effect"))

        // The second click empties the effect name, turns spatial off and puts the player back on
        // "Origin".
        assertEquals("", viewModel.getEffectName())
        assertFalse(PresetViewModel.spatialEnabled.value)
        assertEquals("Origin", engine.pendingEffectName)
    }
}
