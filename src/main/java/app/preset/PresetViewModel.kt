/*
 * Builds two Compose snapshot lists when the view model is created. presetList holds the available
 * presets, and selectedPresetList holds the ones to show, always starting with a "Custom" entry. A
 * static table maps config names to AppAudioPresetInfo entries. An entry is kept only when
 * EqualizerPresets.PRESETS has a preset under its key, and that preset's enabled flag decides its
 * visibility. If the sound-effects config has entries, they set the order, VIP flag, amount and
 * label. Otherwise a fixed set of keys is marked VIP and moved to the front. The companion holds
 * two shared states that mirror preferences, and its disable functions turn those effects off.
 */
package app.preset

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.audio.EqualizerPresets
import app.config.CoolModeListProvider
import app.config.LockStyleListProvider
import app.config.PlayStyleListProvider
import app.config.SoundEffectsListProvider
import app.config.ThemeListProvider
import app.music.MusicPreferences
import app.music.PlayerEffects
import util.CollectionUtils
import app.preset.PresetConfigs as ConfigLazy
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.config.AdvancedFunctionListConfig

open class PresetViewModel : ViewModel() {

    /**
     * Calls audioEffects() on the player before reading, but keeps only EqualizerPresets.PRESETS,
     * which init indexes by preset key string.
     */
    val presets = run {
        PlayerEffects.getPlayerInfo().player().audioEffects()
        EqualizerPresets.PRESETS
    }

    /**
     * Every kept preset, visible or not. These are snapshot lists, so Compose readers recompose
     * when the lists change.
     */
    val presetList = SnapshotStateList<AppAudioPresetInfo>()
    val selectedPresetList = SnapshotStateList<AppAudioPresetInfo>()

    /**
     * Read-only views of the companion's shared states.
     */
    object PresetStates {
        val isSpatialEnabled: Boolean
            get() = spatialEnabled.value

        val isBriteViaEnabled: Boolean
            get() = briteViaEnabled.value

        /** The same as isSpatialEnabled, in the call form the sound-effects page uses. */
        @JvmName("spatialEnabledNow")
        fun isSpatialEnabled(): Boolean = spatialEnabled.value
    }

    /**
     * One copy is shared by every instance of the class. Initial values come from preferences when
     * the class loads, and init reads them again.
     */
    companion object {
        val spatialEnabled: MutableState<Boolean> =
            mutableStateOf(MusicPreferences.instance.getSoundEffectApplyState2())

        val briteViaEnabled: MutableState<Boolean> =
            mutableStateOf(MusicPreferences.instance.getEqualizerSwitcher2())

        /**
         * Does nothing when the effect is already off. Otherwise it saves false to preferences,
         * updates the observable state, and then asks the player to refresh its sound effect.
         */
        fun disableSpatialEffect() {
            if (PresetStates.isSpatialEnabled) {
                MusicPreferences.instance.soundEffectApplyState = false
                spatialEnabled.value = false
                PlayerEffects.getPlayerInfo().player().refreshSoundEffect()
            }
        }

        /**
         * Does nothing when already off. Otherwise, after saving and updating the state, it sets
         * flat equalizer bands, zero bass and treble gain, and default reverb controls, fetching
         * the player's audio effects again for each step.
         */
        fun disableBriteVia() {
            if (PresetStates.isBriteViaEnabled) {
                MusicPreferences.instance.equalizerSwitcher = false
                briteViaEnabled.value = false
                val a2WithoutEq = PlayerEffects.getPlayerInfo().player().audioEffects()
                a2WithoutEq.effectProcessor.setEqualizerGains(EqualizerPresets.FLAT_BANDS)
                val a2WithoutBass = PlayerEffects.getPlayerInfo().player().audioEffects()
                a2WithoutBass.effectProcessor.setBassBoosterGain(0f)
                a2WithoutBass.effectProcessor.setTrebleBoosterGain(0f)
                val a2WithoutReverb = PlayerEffects.getPlayerInfo().player().audioEffects()
                a2WithoutReverb.effectProcessor.setReverberationGains(EqualizerPresets.DEFAULT_CONTROLS)
            }
        }
    }

    init {
        // Refreshes the shared states in case the preferences changed after the companion was
        // initialised.
        spatialEnabled.value = MusicPreferences.instance.getSoundEffectApplyState2()
        briteViaEnabled.value = MusicPreferences.instance.getEqualizerSwitcher2()
        // Keyed by config name, and mapOf keeps declaration order for the default loop. Keys can
        // differ from the names: "Live Concert" uses key "Concert Scene" and "HD Vocals" uses key
        // "Vocal". A new map is built for each view model, so changes made below stay in this
        // instance.
        val staticPresets = mapOf(
            "Spatial Effect" to AppAudioPresetInfo(
                key = "Spatial Effect",
                nameResId = R.string.spatial_audio,
                iconResId = R.drawable.icon_sound_effects_spatial
            ),

            "Live Concert" to AppAudioPresetInfo(
                key = "Concert Scene",
                nameResId = R.string.live_concert,
                iconResId = R.drawable.icon_sound_effects_concert
            ),

            "Recording Studio" to AppAudioPresetInfo(
                key = "Recording Studio",
                nameResId = R.string.recording_studio,
                iconResId = R.drawable.icon_sound_effects_recording
            ),

            "Electronic Rock" to AppAudioPresetInfo(
                key = "Electronic Rock",
                nameResId = R.string.electronic_rock,
                iconResId = R.drawable.icon_sound_effects_electronic
            ),

            "Subwoofer" to AppAudioPresetInfo(
                key = "Subwoofer",
                nameResId = R.string.subwoofer,
                iconResId = R.drawable.icon_sound_effects_subwoofer
            ),
            "Bass" to AppAudioPresetInfo(
                key = "Bass",
                nameResId = R.string.bass,
                iconResId = R.drawable.icon_sound_effects_bass
            ),
            "Pop" to AppAudioPresetInfo(
                key = "Pop",
                nameResId = R.string.pop,
                iconResId = R.drawable.icon_sound_effects_pop
            ),
            "Rock" to AppAudioPresetInfo(
                key = "Rock",
                nameResId = R.string.rock,
                iconResId = R.drawable.icon_sound_effects_rock
            ),
            "Jazz" to AppAudioPresetInfo(
                key = "Jazz",
                nameResId = R.string.jazz,
                iconResId = R.drawable.icon_sound_effects_jazz
            ),
            "Treble" to AppAudioPresetInfo(
                key = "Treble",
                nameResId = R.string.treble,
                iconResId = R.drawable.icon_sound_effects_treble
            ),
            "Countryside" to AppAudioPresetInfo(
                key = "Countryside",
                nameResId = R.string.countryside,
                iconResId = R.drawable.icon_sound_effects_countryside
            ),
            "Soft" to AppAudioPresetInfo(
                key = "Soft",
                nameResId = R.string.soft,
                iconResId = R.drawable.icon_sound_effects_soft
            ),
            "Blues" to AppAudioPresetInfo(
                key = "Blues",
                nameResId = R.string.blues,
                iconResId = R.drawable.icon_sound_effects_blues
            ),
            "HD Vocals" to AppAudioPresetInfo(
                key = "Vocal",
                nameResId = R.string.hd_vocals,
                iconResId = R.drawable.icon_sound_effects_vocal
            ),
            "HIFI" to AppAudioPresetInfo(
                key = "HIFI",
                nameResId = R.string.hifi,
                iconResId = R.drawable.icon_sound_effects_hifi
            ),
            "Dance" to AppAudioPresetInfo(
                key = "Dance",
                nameResId = R.string.dance,
                iconResId = R.drawable.icon_sound_effects_dance
            ),
            "Classic" to AppAudioPresetInfo(
                key = "Classic",
                nameResId = R.string.classic,
                iconResId = R.drawable.icon_sound_effects_classic
            ),
        )
        val playStyleListConfig by ConfigLazy.create(PlayStyleListProvider)
        val coolModeListConfig by ConfigLazy.create(CoolModeListProvider)
        val themeListConfig by ConfigLazy.create(ThemeListProvider)
        val effectListConfig by ConfigLazy.create(LockStyleListProvider)
        // Only this config's configList decides which branch runs.
        val soundEffectsListConfig : AdvancedFunctionListConfig by ConfigLazy.create(SoundEffectsListProvider)
        var configList = soundEffectsListConfig.configList
        // Both lists are emptied before filling, so each instance starts fresh.
        presetList.clear()
        selectedPresetList.clear()
        // "Custom" is always first in the selected list and never appears in presetList. It has
        // icon 0 and is always visible.
        selectedPresetList.add(AppAudioPresetInfo("Custom", true, R.string.autom_adjust, 0))
        // Insertion point for VIP entries in the default branch. It grows only when a VIP entry is
        // kept.
        var index = 0
        if (configList.isNotEmpty()) {
            for (data in configList) {
                // Example: the config name "Live Concert" finds the static entry whose key is
                // "Concert Scene", and that key is then looked up in presets.
                val it = staticPresets[data.name]
                val preset = presets[it?.key ?: ""]
                // Config names missing from the table, and keys with no preset, are skipped
                // without error.
                if (it == null || preset == null) continue
                // A null isVip counts as false.
                it.needVip = data.isVip == true
                it.amount = data.amount
                it.label = data.label
                val show = preset.enabled
                it.visibility = show
                presetList.add(it)
                // In this branch, entries are selected in config order whenever enabled, whether
                // or not they need VIP.
                if (show) selectedPresetList.add(it)
            }
        }else{
            val vipKeys = CollectionUtils.asList(
                arrayOf(
                    "Spatial Effect",
                    "Concert Scene",
                    "Recording Studio",
                    "HIFI",
                    "Vocal"
                )
            )
            // Example, when every key has a preset: Spatial, Concert and Recording go to indexes 0
            // to 2. Electronic Rock to Classic are appended. HIFI is then inserted at 3 and Vocal
            // at 4, ahead of every non-VIP entry.
            for (i in staticPresets.values) {
                val preset = presets[i.key]
                if (preset != null) {
                    val show = preset.enabled
                    i.visibility = show
                    val isVip = vipKeys.contains(i.key)
                    i.needVip = isVip
                    if (isVip) {
                        presetList.add(index, i)
                        index++
                    } else {
                        presetList.add(i)
                    }
                    // VIP entries are never selected in this branch, even when enabled.
                    if (show && !isVip) {
                        selectedPresetList.add(i)
                    }
                }
            }
        }

    }

}
