/*
 * Backs an equalizer screen with Compose state. It holds the selected effect name, whether a sound
 * effect is applied, ten band sliders and six reverb knobs. The constructor sorts the presets in
 * AudioEffects.Presets into visible and invisible lists, then restores the slider state. UI events
 * go through action(), and most of them end in musicEqualizerChange, which writes the selection to
 * EqualizerSettings and pushes values to the audio engine's equalizer processor. Custom bands and
 * knobs are stored in EqualizerSettings fields and are copied back into fresh state lists whenever
 * the custom preset is loaded.
 */
package com.raldanor.musicplayer.ui.music

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.raldanor.base.LogUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.music.EqualizerAction.KnobChangeAction
import com.raldanor.musicplayer.ui.music.EqualizerAction.PresetSelectAction
import com.raldanor.musicplayer.ui.music.EqualizerAction.SliderChangeAction
import com.raldanor.musicplayer.ui.music.EqualizerAction.SoundEffectAction
import playback.AudioEngineHolder
import playback.EqualizerSettings
import analytics.AnalyticsTracker
import audiofx.AudioEffects
import effect.AudioEffectPreset
import app.ads.MiscUtils as StringUtils
import dsp.EqualizerFrequencies

class MusicEqualizerViewModel : ViewModel() {
    /**
     * 文案和effect名的映射
     */
    val effectCopyWritingMap = mutableMapOf(
        "Spatial Effect" to R.string.spatial_effect,
        "Concert Scene" to R.string.concert_scene,
        "Recording Studio" to R.string.recording_studio,
        "Electronic Rock" to R.string.electronic_rock,
        "Subwoofer" to R.string.subwoofer,
        "Custom" to R.string.custom,
        "Bass" to R.string.bass,
        "Pop" to R.string.pop,
        "Rock" to R.string.rock,
        "Jazz" to R.string.jazz,
        "Treble" to R.string.treble,
        "Countryside" to R.string.countryside,
        "Soft" to R.string.soft,
        "Blues" to R.string.blues,
        "Vocal" to R.string.vocal,
        "HIFI" to R.string.hifi
    )

    /**
     * vip列表
     */
    private val vipEffectList = listOf(
        "Spatial Effect",
        "Concert Scene",
        "Recording Studio",
        "HIFI",
        "Vocal"
    )

    /**
     * 音效排序
     */
    private val effectOrderList = listOf(
        "HIFI",
        "Spatial Effect",
        "Recording Studio",
        "Concert Scene",
        "Vocal",
        "Electronic Rock",
        "Subwoofer",
        "Bass",
        "Pop",
        "Rock",
        "Jazz",
        "Treble",
        "Countryside",
        "Soft",
        "Blues"
    )

    /**
     * Assigned once in init and keyed by effect name; it is used both to build the preset lists
     * and to look up band and reverb levels for a named preset.
     */
    private val allAudioEffectsPresets: Map<String, AudioEffects.AudioPresetData>

    /**
     * Builds a slash-separated analytics string. A sound effect action clears it, a named preset
     * replaces it with that name, and each knob name is appended once; choosing Custom prefixes it
     * once. Example from empty: knob A gives "A/", knob B gives "A/B/", then Custom gives
     * "Custom/A/B/".
     */
    var changeParamsStrForReport = ""
    /**
     * Both start from the persisted settings and are written back to them together in
     * musicEqualizerChange.
     */
    var selectName by mutableStateOf(EqualizerSettings.equalizerEffectName)
    var soundEffectApplyState by mutableStateOf(EqualizerSettings.soundEffectApplied)

    /**
     * setCustomValue replaces this whole list with new state objects, so callers must read the
     * property again rather than keep an old list.
     */
    var sliderProgressList: List<MutableState<Float>> = (0 until 10).map { mutableStateOf(0F) }

    /**
     * Knob index 4 has a reset value of 50; every other knob resets to 0.
     */
    var knobProgressList: List<MutableState<Float>> = (0 until 6).map { mutableStateOf(0F) }

    /**
     * 不可见音效list
     */
    val invisibleAudioEffectsPresets = mutableListOf<AudioEffectPreset>()

    /**
     * 可见音效list
     */
    val visibleAudioEffectsPresets = mutableListOf<AudioEffectPreset>()

    /**
     * 自定义条目
     */
    val customAudioPreset = AudioEffectPreset("Custom", true, false)

    init {
        AudioEngineHolder.getAudioPlayer().equalizerController.getAudioEqualizer()
        allAudioEffectsPresets = AudioEffects.Presets
        invisibleAudioEffectsPresets.clear()
        visibleAudioEffectsPresets.clear()
        var firstVipPosition = 0

        // Walks the presets in effectOrderList order and skips names that have no preset data.
        // Enabled presets go to the visible list with the VIP flag false. Disabled VIP presets are
        // inserted at firstVipPosition, so they stay ahead of disabled non-VIP ones in their
        // listed order. Example: HIFI, Vocal and Bass all disabled gives [HIFI, Vocal, Bass].
        effectOrderList.forEach { name ->
            val audioPresetData = allAudioEffectsPresets[name] ?: return@forEach
            val isEnable = audioPresetData.enable
            if (!isEnable) {
                val isVip = vipEffectList.contains(name)
                val audioEffectPreset = AudioEffectPreset(name, audioPresetData.enable, isVip)
                // vip音效排在前面
                if (isVip) {
                    invisibleAudioEffectsPresets.add(firstVipPosition, audioEffectPreset)
                    firstVipPosition += 1
                } else {
                    invisibleAudioEffectsPresets.add(audioEffectPreset)
                }
            } else {
                visibleAudioEffectsPresets.add(
                    AudioEffectPreset(name, audioPresetData.enable, false)
                )
            }
        }

        // 自定义数据未保存过时清空选中
        if (selectName.isCustomEqualizerName() && EqualizerSettings.customEqualizerBand0 == -1000f) {
            selectName = ""
            EqualizerSettings.equalizerEffectName = ""
        }

        // Only fills the UI state here and sends nothing to the audio engine. A selected preset
        // outside sound-effect mode shows its values; every other case shows the reset values.
        if (selectName.isNotEmpty() && !soundEffectApplyState) {
            if (selectName.isCustomEqualizerName()) {
                setCustomValue()
            } else {
                setEqualizerValueByName()
            }
        } else {
            resetEqualizerValue()
        }
    }

    /**
     * Creates new state objects from the six stored reverb parameters instead of updating the
     * existing ones.
     */
    private fun getSavedCustomReverberationData(): List<MutableState<Float>> {
        return listOf(
            mutableStateOf(EqualizerSettings.customReverbParam0),
            mutableStateOf(EqualizerSettings.customReverbParam1),
            mutableStateOf(EqualizerSettings.customReverbParam2),
            mutableStateOf(EqualizerSettings.customReverbParam3),
            mutableStateOf(EqualizerSettings.customReverbParam4),
            mutableStateOf(EqualizerSettings.customReverbParam5),
        )
    }

    /**
     * Writes each knob value to its stored field by position; an index above 5 matches no branch
     * and is ignored.
     */
    private fun setSavedCustomReverberationData() {
        knobProgressList.forEachIndexed { index, mutableState ->
            when (index) {
                0 -> {
                    EqualizerSettings.customReverbParam0 = mutableState.value
                }

                1 -> {
                    EqualizerSettings.customReverbParam1 = mutableState.value
                }

                2 -> {
                    EqualizerSettings.customReverbParam2 = mutableState.value
                }

                3 -> {
                    EqualizerSettings.customReverbParam3 = mutableState.value
                }

                4 -> {
                    EqualizerSettings.customReverbParam4 = mutableState.value
                }

                5 -> {
                    EqualizerSettings.customReverbParam5 = mutableState.value
                }
            }

        }
    }

    /**
     * A stored band 0 of -1000 means custom data was never saved, so it is shown as 0 here.
     */
    private fun getSavedCustomEqualizersData(): List<MutableState<Float>> {
        return listOf(
            mutableStateOf(
                if (EqualizerSettings.customEqualizerBand0 == -1000F) 0F else EqualizerSettings.customEqualizerBand0
            ),
            mutableStateOf(EqualizerSettings.customEqualizerBand1),
            mutableStateOf(EqualizerSettings.customEqualizerBand2),
            mutableStateOf(EqualizerSettings.customEqualizerBand3),
            mutableStateOf(EqualizerSettings.customEqualizerBand4),
            mutableStateOf(EqualizerSettings.customEqualizerBand5),
            mutableStateOf(EqualizerSettings.customEqualizerBand6),
            mutableStateOf(EqualizerSettings.customEqualizerBand7),
            mutableStateOf(EqualizerSettings.customEqualizerBand8),
            mutableStateOf(EqualizerSettings.customEqualizerBand9),
        )
    }

    /**
     * Stores the ten slider values by position; these are the fields that
     * getSavedCustomEqualizersData reads back.
     */
    private fun setSavedCustomEqualizerData() {
        sliderProgressList.forEachIndexed { index, mutableState ->
            when (index) {
                0 -> {
                    EqualizerSettings.customEqualizerBand0 = mutableState.value
                }

                1 -> {
                    EqualizerSettings.customEqualizerBand1 = mutableState.value
                }

                2 -> {
                    EqualizerSettings.customEqualizerBand2 = mutableState.value
                }

                3 -> {
                    EqualizerSettings.customEqualizerBand3 = mutableState.value
                }

                4 -> {
                    EqualizerSettings.customEqualizerBand4 = mutableState.value
                }

                5 -> {
                    EqualizerSettings.customEqualizerBand5 = mutableState.value
                }

                6 -> {
                    EqualizerSettings.customEqualizerBand6 = mutableState.value
                }

                7 -> {
                    EqualizerSettings.customEqualizerBand7 = mutableState.value
                }

                8 -> {
                    EqualizerSettings.customEqualizerBand8 = mutableState.value
                }

                9 -> {
                    EqualizerSettings.customEqualizerBand9 = mutableState.value
                }
            }

        }
    }

    fun action(action: EqualizerAction) {
        when (action) {
            is PresetSelectAction -> {
                if (action.name.isCustomEqualizerName()) {
                    // Saving has to happen before musicEqualizerChange, because that call reloads
                    // the sliders and knobs from storage. Without saveCustom, unsaved edits are
                    // replaced by the stored values.
                    if (action.saveCustom) {
                        setSavedCustomEqualizerData()
                        setSavedCustomReverberationData()
                    }
                    musicEqualizerChange("Custom", false)
                    if (changeParamsStrForReport.contains("Custom")) {
                        return
                    }
                    // 上报数据中记录选中的音效是自定义
                    changeParamsStrForReport = "Custom/$changeParamsStrForReport"
                } else {
                    // A named preset resets the report string to just its own name and drops any
                    // earlier knob names.
                    musicEqualizerChange(action.name, false)
                    changeParamsStrForReport = action.name
                }
            }

            is SoundEffectAction -> {
                // 切换音效时清空上报的参数
                changeParamsStrForReport = ""
                // Read before musicEqualizerChange overwrites it, so the cancel event reports the
                // effect that was switched off.
                val soundEffect = EqualizerSettings.equalizerEffectName
                // Passing true keeps the sliders unchanged and sets the applied state only when
                // the name is non-empty.
                musicEqualizerChange(action.effectName, true)
                if (action.effectName.isNotEmpty()) {
                    AnalyticsTracker.report(
                        "equalizer",
                        "act" to "sound_effect_use",
                        "is" to action.effectName
                    )
                } else {
                    AnalyticsTracker.report(
                        "equalizer",
                        "act" to "sound_effect_cancel",
                        "is" to soundEffect
                    )
                }
            }

            is SliderChangeAction -> {
                // Only updates UI state; the value reaches the engine only after a custom
                // selection with saveCustom stores it.
                sliderProgressList[action.index].value = action.value
                return
            }

            is KnobChangeAction -> {
                // Like sliders, this changes only the UI state until it is saved; the knob's name
                // is recorded for the report at most once.
                knobProgressList[action.index].value = action.value
                val knobName = action.name
                if (changeParamsStrForReport.contains(knobName)) {
                    return
                }
                changeParamsStrForReport += "$knobName/"
            }
        }
    }

    /**
     * Any index outside 0..10 returns -1F instead of a frequency.
     */
    fun getEqualizerCenterFreq(index: Int): Float {
        AudioEngineHolder.getAudioPlayer().equalizerController.getAudioEqualizer()
        return if (index in 0..10) EqualizerFrequencies.centerFreqs[index] else -1F
    }

    private fun String.isCustomEqualizerName() = StringUtils.isCustomEqualizer(this)

    /**
     * Keeps the Compose state and EqualizerSettings in step, then updates the engine: an empty
     * name disables it, a custom name sends the stored bands and reverb, and any other name is
     * applied by preset name.
     */
    private fun musicEqualizerChange(effectName: String, fromSoundEffect: Boolean) {
        LogUtils.log("#Equalizer", "musicEqualizerChange-> effectName:$effectName, fromSoundEffect:$fromSoundEffect")
        selectName = effectName
        EqualizerSettings.equalizerEffectName = effectName
        // Example: SoundEffectAction("X") gives true; PresetSelectAction("X") or an empty name
        // gives false.
        soundEffectApplyState = fromSoundEffect && effectName.isNotEmpty()
        EqualizerSettings.soundEffectApplied = soundEffectApplyState
        if (effectName.isEmpty()) {
            AudioEngineHolder.getAudioPlayer().equalizerController.setEnableEquilizer(false)
            // Clearing from a preset resets the sliders; clearing a sound effect leaves them as
            // they were.
            if (!fromSoundEffect) resetEqualizerValue()
        } else {
            if (effectName.isCustomEqualizerName()) {
                // Loads the stored custom values first, so the engine gets the persisted ten bands
                // and six reverb values, not unsaved slider edits.
                setCustomValue()

                val bands = sliderProgressList.map {
                    it.value
                }.toFloatArray()
                val audioEqualizer = AudioEngineHolder.getAudioPlayer().equalizerController.getAudioEqualizer()
                audioEqualizer.processor.setEqualizerBands(bands)
                val volume = knobProgressList.map {
                    it.value
                }.toFloatArray()
                val reverbEqualizer = AudioEngineHolder.getAudioPlayer().equalizerController.getAudioEqualizer()
                reverbEqualizer.processor.setReverbValues(volume)
            } else {
                AudioEngineHolder.getAudioPlayer().equalizerController.getAudioEqualizer().processor.applyEqualizer(effectName)
                // In sound-effect mode the engine changes but the sliders keep showing their
                // earlier values.
                if (!fromSoundEffect) setEqualizerValueByName()
            }
        }
    }

    private fun setCustomValue() {
        sliderProgressList = getSavedCustomEqualizersData()
        knobProgressList = getSavedCustomReverberationData()
    }

    /**
     * Copies the preset's levels by index and leaves the state unchanged if the name has no
     * preset. Band arrays must have at most 10 entries and reverb arrays at most 6; missing
     * trailing entries keep their old values.
     */
    private fun setEqualizerValueByName() {
        val audioPresetData = allAudioEffectsPresets[selectName]
        audioPresetData?.bandLevels?.let {
            for (i in it.indices) {
                sliderProgressList[i].value = it[i]
            }
        }
        audioPresetData?.reverbLevels?.let {
            for (i in it.indices) {
                knobProgressList[i].value = it[i]
            }
        }
    }

    /**
     * Defines the neutral state used when nothing is selected or a selection is cleared.
     */
    private fun resetEqualizerValue() {
        for (i in sliderProgressList) {
            i.value = 0F
        }
        for ((index, i) in knobProgressList.withIndex()) {
            if (index == 4) {
                i.value = 50F
            } else i.value = 0F
        }
    }

    companion object

}
