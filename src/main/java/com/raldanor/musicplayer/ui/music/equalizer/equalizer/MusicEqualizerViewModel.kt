/*
 * Backs the music equalizer screen with Compose state for ten band sliders, two enhancer values
 * (bass and treble) and six reverb knobs, and keeps that state in step with the stored settings
 * and the app's audio effect engine. The init block loads saved or preset values and then takes
 * two identical report snapshots. After that the UI drives everything through action, which
 * updates state and, for some actions, saves values and pushes them to the equalizer effect. Band
 * slider moves only change state until a mode change with saving writes them. Bass and treble are
 * saved on confirm or apply, while reverb knobs are saved on every change. reportEqualizerChange
 * compares the live snapshot with the initial one and logs analytics events for what differs.
 */
package com.raldanor.musicplayer.ui.music.equalizer.equalizer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.compose.log
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.music.equalizer.BaseEqualizerViewModel
import app.intent2.MusicUtilsKt as PresetUtils
import s3.AudioEffectPresets
import xg.EqualizerReportData
import xg.RecommendAction
import xg.ReverbKnobInfo
import app.util.AnalyticsEvents as Analytics
import app.context.AppContext
import zf.EqualizerSettings

class MusicEqualizerViewModel : BaseEqualizerViewModel() {

    /**
     * Entries are listed in the same order as reverbValues, so reportEqualizerChange can turn a
     * changed reverb index into that knob's name.
     */
    val reverberationKnobDataInfoList = listOf(
        ReverbKnobInfo(0, R.string.initial_delay, "initial-delay", R.string.initial_delay_desc),
        ReverbKnobInfo(1, R.string.roomsize, "roomsize", R.string.roomsize_desc),
        ReverbKnobInfo(2, R.string.damp, "damp", R.string.damp_desc),
        ReverbKnobInfo(3, R.string.wet, "wet", R.string.wet_desc),
        ReverbKnobInfo(4, R.string.dry, "dry", R.string.dry_desc),
        ReverbKnobInfo(5, R.string.width, "width", R.string.width_desc),
    )

    /**
     * Holds the active effect name. An empty name means no preset, and the sliders are then
     * cleared and the equalizer reset.
     */
    var selectName by mutableStateOf(EqualizerSettings.currentEffectName())

    val enhancerResetState = mutableStateOf(false)
    val reverbResetState = mutableStateOf(false)

    /**
     * Ten band levels, one for each stored bandGain0 to bandGain9 setting, in that order.
     */
    var sliderProgressList = (0 until 10).map {
        mutableStateOf(0f)
    }
    /**
     * Index 0 is bass boost and index 1 is treble boost, as setEnhancerValuesToSystem and
     * reportEqualizerChange read them.
     */
    var enhancerValues = (0 until 2).map {
        mutableStateOf(0f)
    }
    var reverbValues = (0 until 6).map {
        mutableStateOf(0f)
    }

    private val initEqualizerReportData: EqualizerReportData
    private val currEqualizerReportData: EqualizerReportData

    /**
     * The sliders are filled only when an effect is named and the equalizer is not closed;
     * otherwise they start at zero.
     */
    init {
        if (selectName.isNotEmpty() && !EqualizerSettings.isEqualizerClosed()) {
            updateSliderValues(PresetUtils.isCustom(selectName))
        } else {
            clearSliderValues()
        }
        updateEnhancerValues()
        updateReverbValues()
        // Both snapshots are built after the state lists are loaded and from the same values, so
        // they start equal until an action changes currEqualizerReportData.
        initEqualizerReportData = EqualizerReportData(selectName).apply {
            fillEnhancerValues(enhancerValues)
            fillReverbValues(reverbValues)
        }
        currEqualizerReportData = EqualizerReportData(selectName).apply {
            fillEnhancerValues(enhancerValues)
            fillReverbValues(reverbValues)
        }
    }

    private fun getSliderValuesOfCustom() = listOf(
        mutableStateOf(EqualizerSettings.bandGain0),
        mutableStateOf(EqualizerSettings.bandGain1),
        mutableStateOf(EqualizerSettings.bandGain2),
        mutableStateOf(EqualizerSettings.bandGain3),
        mutableStateOf(EqualizerSettings.bandGain4),
        mutableStateOf(EqualizerSettings.bandGain5),
        mutableStateOf(EqualizerSettings.bandGain6),
        mutableStateOf(EqualizerSettings.bandGain7),
        mutableStateOf(EqualizerSettings.bandGain8),
        mutableStateOf(EqualizerSettings.bandGain9),
    )

    /**
     * Order matters: selectName is set before updateSliderValues, because that method looks up the
     * preset by selectName and not by its argument.
     */
    private fun onEqualizerModeChanged(effectName: String) {
        log("#Equalizer", "musicEqualizerChange-> effectName:$effectName")
        selectName = effectName
        EqualizerSettings.effectName = effectName
        currEqualizerReportData.effectName = effectName
        setCloseSoundEffect()
        if (effectName.isEmpty()) {
            clearSliderValues()
            setDefaultEqualizer()
        } else {
            updateSliderValues(PresetUtils.isCustom(effectName))
            setSliderValuesToSystem(effectName)
        }
    }

    /**
     * Saves the values first, then refreshes the reset flag, then applies bass and treble to the
     * live effect.
     */
    private fun saveEnhancerValues() {
        val values = enhancerValues.map { it.value }
        RecommendAction.saveValues(values, "booster_values")
        checkEnhancerResetState()
        setEnhancerValuesToSystem()
    }

    private fun saveReverbValues() {
        val values = reverbValues.map { it.value }
        RecommendAction.saveValues(values, "knob_values")
        checkReverbResetState()
        setReverbValuesToSystem()
    }

    /**
     * Copies each slider into its stored band gain by position; any index past 9 would be ignored.
     */
    private fun saveSliderValuesForCustom() {
        sliderProgressList.forEachIndexed { index, value ->
            val progress = value.value
            when (index) {
                0 -> EqualizerSettings.bandGain0 = progress
                1 -> EqualizerSettings.bandGain1 = progress
                2 -> EqualizerSettings.bandGain2 = progress
                3 -> EqualizerSettings.bandGain3 = progress
                4 -> EqualizerSettings.bandGain4 = progress
                5 -> EqualizerSettings.bandGain5 = progress
                6 -> EqualizerSettings.bandGain6 = progress
                7 -> EqualizerSettings.bandGain7 = progress
                8 -> EqualizerSettings.bandGain8 = progress
                9 -> EqualizerSettings.bandGain9 = progress
            }
        }
    }

    private fun setDefaultEqualizer() {
        AppContext.audioEffectManager().equalizerEffect().reset()
    }

    private fun setEnhancerValuesToSystem() {

        val bassBoost = enhancerValues[0].value
        val trebleBoost = enhancerValues[1].value

        AppContext.audioEffectManager().equalizerEffect().params().effect.apply {
            setBassBoost(bassBoost)
            setTrebleBoost(trebleBoost)
        }
    }

    private fun setReverbValuesToSystem() {
        val values = reverbValues.map { it.value }
        AppContext.audioEffectManager().equalizerEffect().params().effect.setReverbLevels(values.toFloatArray())
    }

    /**
     * Custom mode sends the ten slider levels to the effect as they are, while a named preset is
     * applied by name. An empty name resets the effect.
     */
    private fun setSliderValuesToSystem(effectName: String) {
        if (effectName.isEmpty()) {
            setDefaultEqualizer()
            return
        }
        if (PresetUtils.isCustom(effectName)) {
            val levels = sliderProgressList.map { it.value }
            AppContext.audioEffectManager().equalizerEffect().params().effect.setBandLevels(levels.toFloatArray())
        } else {
            AppContext.audioEffectManager().equalizerEffect().applyPreset(effectName)
        }
    }

    /**
     * Writes the loaded values into the existing states by position. A list longer than two would
     * throw, and an empty list leaves the current values unchanged.
     */
    private fun updateEnhancerValues() {
        val values = RecommendAction.loadValues("booster_values")
        values.forEachIndexed { index, progress ->
            enhancerValues[index].value = progress
        }
        checkEnhancerResetState()
    }

    private fun updateReverbValues() {
        val values = RecommendAction.reverbValues()
        values.forEachIndexed { index, progress ->
            reverbValues[index].value = progress
        }
        checkReverbResetState()
    }

    /**
     * A preset that is not found leaves the sliders as they are, and a preset with more than ten
     * band levels would throw. The custom branch replaces the list with new states built from the
     * stored band gains.
     */
    private fun updateSliderValues(isCustom: Boolean) {
        if (!isCustom) {
            val preset = getAllAudioEffectsPresets()[selectName]
            if (preset != null) {
                preset.bandLevels?.forEachIndexed { index, progress ->
                    sliderProgressList[index].value = progress
                }
            }
        } else {
            sliderProgressList = getSliderValuesOfCustom()
        }
    }

    private fun clearSliderValues() {
        sliderProgressList.forEach {
            it.value = 0f
        }
    }

    // Reset is offered once the joined values differ from the defaults
    private fun checkEnhancerResetState() {
        // For example, [0, 0] joins to "0.0#0.0", so no reset is offered, while [3.5, 0] joins to
        // "3.5#0.0" and enables it.
        enhancerResetState.value = enhancerValues.map { it.value }.joinToString("#") != "0.0#0.0"
    }

    /**
     * The default pattern has 50 at index 4 (dry) and 0 everywhere else, so only a change from
     * that pattern turns reset on.
     */
    private fun checkReverbResetState() {
        reverbResetState.value = reverbValues.map { it.value }
            .joinToString("#") != "0.0#0.0#0.0#0.0#50.0#0.0"
    }

    private fun resetEnhancerValues() {
        enhancerValues.forEach { it.value = 0f }
        saveEnhancerValues()
    }

    /**
     * Restores the preset reverb defaults rather than zeros, then saves, refreshes the reset flag
     * and applies them like a knob change.
     */
    private fun resetReverbValues() {
        val defaultValues = AudioEffectPresets.reverbDefaults
        defaultValues.forEachIndexed { index, progress ->
            reverbValues[index].value = progress
        }
        saveReverbValues()
    }

    fun action(action: EqualizerAction) {
        when (action) {
            is EqualizerAction.SwitchAction -> {
                // Turning the equalizer on closes the sound effect first and then applies the
                // bands, the enhancers and the reverb in that order.
                if (action.isOn) {
                    equalizerSwitcherState.value = true
                    EqualizerSettings.equalizerEnabled = true
                    setCloseSoundEffect()
                    setSliderValuesToSystem(selectName)
                    setEnhancerValuesToSystem()
                    setReverbValuesToSystem()
                } else {
                    setCloseEqualizer()
                }
            }
            is EqualizerAction.ModeChangeAction -> {
                // Any name that counts as custom is stored as "Custom". The slider values are
                // written to the band gains only when save is set.
                val effectName = if (PresetUtils.isCustom(action.name)) {
                    if (action.save) {
                        saveSliderValuesForCustom()
                    }
                    "Custom"
                } else {
                    action.name
                }
                onEqualizerModeChanged(effectName)
            }
            is EqualizerAction.SliderAction -> {

                // Changes only the state; the level reaches the effect only when a mode change
                // applies the sliders.
                sliderProgressList[action.index].value = action.value
            }

            is EqualizerAction.BassBoostAction -> {
                // Bass and treble edits stay in state until ConfirmAction or ApplyAction saves and
                // applies them.
                enhancerValues[0].value = action.value
            }
            is EqualizerAction.TrebleBoostAction -> {
                enhancerValues[1].value = action.value
            }
            EqualizerAction.ConfirmAction,
            EqualizerAction.ApplyAction -> {
                saveEnhancerValues()
                currEqualizerReportData.fillEnhancerValues(enhancerValues)
            }
            is EqualizerAction.ReverbKnobAction -> {
                // Each knob move is saved and applied right away, and the report snapshot is
                // refreshed.
                reverbValues[action.index].value = action.value
                saveReverbValues()
                currEqualizerReportData.fillReverbValues(reverbValues)
            }
            EqualizerAction.ResetEnhancerAction -> {
                resetEnhancerValues()
                currEqualizerReportData.fillEnhancerValues(enhancerValues)
            }
            EqualizerAction.ResetReverbAction -> {
                resetReverbValues()
                currEqualizerReportData.fillReverbValues(reverbValues)
            }
            else -> {}
        }
    }

    fun reportEqualizerChange() {
        // Nothing is logged while the live snapshot still equals the one taken at creation.
        if (currEqualizerReportData == initEqualizerReportData) {
            return
        } else {
            if (currEqualizerReportData.effectName.isNotEmpty()) {
                Analytics.logEvent(
                    "equalizer",
                    "act" to "equalizer_change",
                    "is" to currEqualizerReportData.effectName
                )
            }
            // Positive bass (index 0) and treble (index 1) values each log their own event.
            currEqualizerReportData.enhancerValues.forEachIndexed { index, fl ->
                if (index == 0 && fl > 0) {
                    Analytics.logEvent("equalizer", "act" to "bass_boost")
                } else if (index == 1 && fl > 0) {
                    Analytics.logEvent("equalizer", "act" to "treble_boost")
                }
            }
            val sb = StringBuilder()
            // Collects the names of knobs that differ from their defaults, joined by "/". For
            // example, changes at indices 1 and 5 give the entries for roomsize and width.
            currEqualizerReportData.reverbValues.forEachIndexed { index, fl ->
                if (fl != AudioEffectPresets.reverbDefaults[index]) {
                    if (sb.isNotEmpty()) sb.append("/")
                    sb.append(reverberationKnobDataInfoList[index].name)
                }
            }
            if (sb.isNotEmpty()) {
                Analytics.logEvent(
                    "equalizer",
                    "act" to "reverb_change",
                    "is" to sb.toString()
                )
            }
        }
    }

    companion object

}
