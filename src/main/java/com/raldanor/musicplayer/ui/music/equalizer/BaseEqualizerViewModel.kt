/*
 * Builds the sound-effect and equalizer preset lists for the equalizer screens, and turns the
 * equalizer and sound effects off. initData fills both lists once at construction. It reads from
 * the remote function list, or uses a fixed default order when that list is empty. Each entry is
 * kept only if a matching preset exists. The two switch states start from the saved
 * EqualizerSettings values, and the close methods update the setting, the state and the audio
 * controller together.
 */
package com.raldanor.musicplayer.ui.music.equalizer

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel

import audioeffect.AudioEffectPresets
import com.raldanor.musicplayer.R
import app.context.AppContext
import common.EqualizerSettings
import remoteconfig.AdvancedFunctionListConfigLoader
import soundeffect.SoundEffectItem

open class BaseEqualizerViewModel : ViewModel() {

    /**
     * Asks the audio controller for its equalizer before any property below is initialized; the
     * returned value is discarded.
     */
    init {
        AppContext.getInstance().getAudioController().getEqualizer()
    }

    val allAudioEffectsPresets: Map<String, AudioEffectPresets.Preset> = AudioEffectPresets.Presets

    /**
     * Read from the saved flag once at construction; later changes to the saved flag do not update
     * this state by themselves.
     */
    var soundEffectApplyState = mutableStateOf(value = EqualizerSettings.soundEffectEnabled)

    var equalizerSwitcherState = mutableStateOf(value = EqualizerSettings.equalizerEnabled)

    val soundEffectList = mutableStateListOf<SoundEffectItem>()
    val equalizerList = mutableStateListOf<SoundEffectItem>()

    /**
     * Must come after the two lists are declared, because Kotlin runs property initializers and
     * init blocks in declaration order, and initData writes to those lists.
     */
    init {
        initData()
    }

    fun initData() {
        // Keys are the names used by the remote list. An item's own key can differ, as for Live
        // Concert and HD Vocals, and the item key is what the presets are searched by. mapOf keeps
        // insertion order, which the fallback branch relies on.
        val sortSoundEffectList = mapOf<String, SoundEffectItem>(
            "Spatial Effect" to SoundEffectItem(
                "Spatial Effect",
                title = R.string.spatial_effect,
                icon = R.drawable.icon_sound_effects_spatial
            ),
            "Live Concert" to SoundEffectItem(
                "Concert Scene",
                title = R.string.live_concert,
                icon = R.drawable.icon_sound_effects_concert
            ),
            "Recording Studio" to SoundEffectItem(
                "Recording Studio",
                title = R.string.recording_studio,
                icon = R.drawable.icon_sound_effects_recording
            ),
            "Electronic Rock" to SoundEffectItem(
                "Electronic Rock",
                title = R.string.electronic_rock,
                icon = R.drawable.icon_sound_effects_electronic
            ),
            "Subwoofer" to SoundEffectItem(
                "Subwoofer",
                title = R.string.subwoofer,
                icon = R.drawable.icon_sound_effects_subwoofer
            ),
            "Bass" to SoundEffectItem(
                "Bass",
                title = R.string.bass,
                icon = R.drawable.icon_sound_effects_bass
            ),
            "Pop" to SoundEffectItem(
                "Pop",
                title = R.string.pop,
                icon = R.drawable.icon_sound_effects_pop
            ),
            "Rock" to SoundEffectItem(
                "Rock",
                title = R.string.rock,
                icon = R.drawable.icon_sound_effects_rock
            ),
            "Jazz" to SoundEffectItem(
                "Jazz",
                title = R.string.jazz,
                icon = R.drawable.icon_sound_effects_jazz
            ),
            "Treble" to SoundEffectItem(
                "Treble",
                title = R.string.treble,
                icon = R.drawable.icon_sound_effects_treble
            ),
            "Countryside" to SoundEffectItem(
                "Countryside",
                title = R.string.countryside,
                icon = R.drawable.icon_sound_effects_countryside
            ),
            "Soft" to SoundEffectItem(
                "Soft",
                title = R.string.soft,
                icon = R.drawable.icon_sound_effects_soft
            ),
            "Blues" to SoundEffectItem(
                "Blues",
                title = R.string.blues,
                icon = R.drawable.icon_sound_effects_blues
            ),
            "HD Vocals" to SoundEffectItem(
                "Vocal",
                title = R.string.hd_vocals,
                icon = R.drawable.icon_sound_effects_vocal
            ),
            "HIFI" to SoundEffectItem(
                "HIFI",
                title = R.string.hifi,
                icon = R.drawable.icon_sound_effects_hifi
            ),
            "Dance" to SoundEffectItem(
                "Dance",
                title = R.string.dance,
                icon = R.drawable.icon_sound_effects_dance
            ),
            "Classic" to SoundEffectItem(
                "Classic",
                title = R.string.classic,
                icon = R.drawable.icon_sound_effects_classic
            )
        )
        // The loader is invoked immediately through value, so this reads its current function
        // list.
        val audioList =
            lazy(AdvancedFunctionListConfigLoader).value.functionList

        // Clearing first lets initData run again without duplicating entries.
        soundEffectList.clear()
        equalizerList.clear()

        // Custom always heads the equalizer list and is never checked against the presets.
        equalizerList.add(
            SoundEffectItem(
                "Custom",
                true,
                false,
                title = R.string.custom,
                icon = 0
            )
        )

        if (audioList.isNotEmpty()) {
            // Remote order is kept, and names missing from the map or lacking a preset are
            // skipped. A name given twice adds the same item instance twice, holding the last
            // occurrence's values.
            audioList.forEach { item ->
                val effectItem = sortSoundEffectList[item.name]
                val allEffectsPreset = allAudioEffectsPresets[effectItem?.key]
                if (effectItem != null && allEffectsPreset != null) {
                    // The remote entry overwrites the VIP flag, value and label on the shared
                    // item.
                    effectItem.vipAnim = item.isVip
                    effectItem.mValue = item.amount
                    effectItem.mLabel = item.label
                    effectItem.showEqualizer = allEffectsPreset.hasEqualizer
                    soundEffectList.add(effectItem)
                    if (allEffectsPreset.hasEqualizer) {
                        equalizerList.add(effectItem)
                    }
                }
            }
        } else {
            // Keys listed here move to the front of the sound-effect list and are left out of the
            // equalizer list.
            val vip = listOf(
                "Spatial Effect",
                "Concert Scene",
                "Recording Studio",
                "HIFI",
                "Vocal"
            )
            // VIP items are inserted at sortIndex, so they stay ahead of the rest in map order.
            // With every preset present, the list starts Spatial Effect, Live Concert, Recording
            // Studio, HD Vocals, HIFI, because HD Vocals precedes HIFI in the map.
            var sortIndex = 0
            sortSoundEffectList.values.forEach {
                allAudioEffectsPresets[it.key]?.let { allEffectsPreset ->
                    it.showEqualizer = allEffectsPreset.hasEqualizer
                    it.vipAnim = vip.contains(it.key)
                    if (vip.contains(it.key)) {
                        soundEffectList.add(sortIndex, it)
                        sortIndex++
                    } else {
                        soundEffectList.add(it)
                    }
                    if (allEffectsPreset.hasEqualizer && !vip.contains(it.key)) {
                        equalizerList.add(it)
                    }
                }
            }
        }
    }

    fun setCloseEqualizer() {
        // Does nothing when the switch is already off, so repeated calls change nothing.
        if (equalizerSwitcherState.value) {
            EqualizerSettings.equalizerEnabled = false
            equalizerSwitcherState.value = false

            // After disabling, bass boost and virtualizer are set to zero on the engine, and
            // updateEqualizer is called to apply them.
            AppContext.getInstance().getAudioController().disableEqualizer()
            val equalizer = AppContext.getInstance().getAudioController().getEqualizer()
            equalizer.engine.setBassBoost(0f)
            equalizer.engine.setVirtualizer(0f)
            AppContext.getInstance().getAudioController().updateEqualizer()
        }
    }

    fun setCloseSoundEffect() {
        if (soundEffectApplyState.value) {
            EqualizerSettings.soundEffectEnabled = false
            soundEffectApplyState.value = false

            AppContext.getInstance().getAudioController().disableSoundEffect()
        }
    }

    companion object
}
