/*
 * Keeps the equalizer screen's state as Compose mutable states: ten band gains, two booster values
 * and six reverb knob values. The init block fills them from preferences and EqualizerCache, then
 * copies the booster and knob values into two EqualizerReportData objects. User input arrives
 * through onAction, which updates the states, persists them and pushes them to the player's
 * equalizer processor. Band gains are saved in ten separate MusicPreferences slider fields, while
 * booster and knob values are saved as lists in EqualizerCache. applyEffect stops before touching
 * the player when briteViaEnabled is false.
 */
package app.equalizer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.audio.EqualizerPresets
import app.compose.logDebug
import app.intent2.isCustomName
import app.music.MusicPreferences
import app.music.PlayerEffects
import app.preset.PresetViewModel
import com.raldanor.musicplayer.R

class EqualizerViewModel : PresetViewModel() {
    // Reverberations
    val bands = listOf(
        KnobDataInfo(0, R.string.knob_1_title, "initial-delay", R.string.knob_1_desc),
        KnobDataInfo(1, R.string.knob_2_title, "roomsize", R.string.knob_2_desc),
        KnobDataInfo(2, R.string.knob_3_title, "damp", R.string.knob_3_desc),
        KnobDataInfo(3, R.string.knob_4_title, "wet", R.string.knob_4_desc),
        KnobDataInfo(4, R.string.knob_5_title, "dry", R.string.knob_5_desc),
        KnobDataInfo(5, R.string.knob_6_title, "width", R.string.knob_6_desc)
    )

    /**
     * Starts at 1 and is only incremented, by SlideValueChange actions whose inEqualizerPage flag
     * is set.
     */
    val revision = mutableStateOf(1)

    /**
     * Seeded from the saved effect name; applyEffect writes every new name both here and back to
     * MusicPreferences.
     */
    val currentEffect: MutableState<String> = mutableStateOf(MusicPreferences.equalizerEffectName2)

    val boosterModified = mutableStateOf(false)
    val knobModified = mutableStateOf(false)

    /**
     * Declared var because loadBandGains swaps in a whole new list of states for custom effects,
     * so read it through this property rather than keeping an earlier list.
     */
    var bandGains= arrayListOf<MutableState<Float>>()
    val boosterValues = arrayListOf<MutableState<Float>>()
    val knobValues = arrayListOf<MutableState<Float>>()

    // values as they were when the screen was opened
    val initialReport = EqualizerReportData(currentEffect.value)
    /**
     * Built from the same name and values as initialReport, but only updater is changed
     * afterwards, by applyEffect and the save actions in onAction.
     */
    val updater = EqualizerReportData(currentEffect.value)

    init {
        // Ten entries, matching the ten equalizer2Slider preferences that loadBandGains and
        // onAction map by index.
        for (i in 0 until 10) {
            bandGains.add(mutableStateOf(0f))
        }
        for (i in 0 until 2) {
            boosterValues.add(mutableStateOf(0f))
        }
        for (i in bands.indices) {
            knobValues.add(mutableStateOf(0f))
        }

        // load gains
        if (currentEffect.value.isNotEmpty() && !MusicPreferences.soundEffectApplyState2) {
            loadBandGains(currentEffect.value.isCustomName())
        } else {
            resetBandGains()
        }

        // load booster values
        for ((i, v) in EqualizerCache.loadValues("booster_values").withIndex()) {
            // Copied by position, so if the cache returns fewer than two values the remaining
            // states stay at 0f.
            boosterValues[i].value = v
        }
        // Recomputed after loading so the flag reflects the cached values rather than the initial
        // zeros.
        updateBoosterModified()

        // load knob values
        for ((i, v) in EqualizerCache.loadValues("knob_values").withIndex()) {
            knobValues[i].value = v
        }
        updateKnobModified()

        // on booster values and knob values updated
        initialReport.updateEnhancerValues(boosterValues)
        initialReport.updateReverbValues(knobValues)
        updater.updateEnhancerValues(boosterValues)
        updater.updateReverbValues(knobValues)
    }

    /**
     * currentEffect must be set before loadBandGains runs, because loadBandGains reads the preset
     * name from currentEffect rather than from its argument.
     */
    fun applyEffect(effectName: String) {
        logDebug("musicEqualizerChange-> effectName:" + effectName, tag = "#Equalizer")
        // update preference states
        currentEffect.value = effectName
        // Saved before the enabled check, so the selection is kept even while the equalizer is
        // off.
        MusicPreferences.equalizerEffectName2 = effectName

        // check if status is on
        if (briteViaEnabled.value.not()) return

        // on effect updated
        updater.effectName = effectName

        // disable spatial effect
        disableSpatialEffect()

        // apply changes
        if (effectName.isEmpty()) {
            // An empty name means flat: the on-screen gains are zeroed and the player gets
            // FLAT_BANDS.
            resetBandGains()
            PlayerEffects.client().player().equalizer().processor.setEqualizerGains(EqualizerPresets.FLAT_BANDS)
        } else {
            // load gains
            loadBandGains(effectName.isCustomName())
            // check if updated
            applyEffectToPlayer(effectName)
        }
    }

    fun saveBoosterValues() {
        val changed = boosterValues.map { it.value }
        // Saved under the same key that init reads, in list order (bass, then treble).
        EqualizerCache.saveValues("booster_values", changed)
        updateBoosterModified()

        // The player is updated only after the values have been persisted.
        applyBoosterToPlayer()
    }

    fun saveKnobValues() {
        val changed = knobValues.map { it.value }
        EqualizerCache.saveValues("knob_values", changed)
        updateKnobModified()

        applyKnobsToPlayer()
    }

    fun applyBoosterToPlayer() = PlayerEffects.client().player().equalizer().processor.run {
        // Destructuring takes the first two entries: index 0 is bass and index 1 is treble,
        // matching BassBoosterChange and TrebleBoosterChange.
        val (a, b) = boosterValues
        setBassBoosterGain(a.value)
        setTrebleBoosterGain(b.value)
    }

    fun applyKnobsToPlayer() = PlayerEffects.client().player().equalizer().processor.run {
        // Sends all six knob values in the same order as bands.
        setReverberationGains(knobValues.map { it.value }.toFloatArray())
    }

    /**
     * There are three cases: an empty name sends flat gains, a custom name sends the current
     * slider values, and any other name is passed to the player as a named audio effect.
     */
    fun applyEffectToPlayer(effectName: String) {
        // check name
        if (effectName.isEmpty()) PlayerEffects.client().player().equalizer().processor.setEqualizerGains(EqualizerPresets.FLAT_BANDS)
        else if (effectName.isCustomName()) PlayerEffects.client().player().equalizer().processor.setEqualizerGains(bandGains.map { it.value }.toFloatArray())
        else PlayerEffects.client().player().setAudioEffect(effectName)
    }

    fun loadBandGains(isCustomEffect: Boolean) {
        if (isCustomEffect.not()) {
            // If the name is not in presets, or the preset has no bandGains, the current gains are
            // left unchanged.
            val effect = presets[currentEffect.value]
            effect?.bandGains?.let { gains ->
                gains.indices.forEach { i ->
                    bandGains[i].value = gains[i]
                }
            }
        } else {
            // Replaces the list with fresh states read from the ten saved slider preferences.
            bandGains = arrayListOf<MutableState<Float>>(
                mutableStateOf(MusicPreferences.equalizer2Slider1),
                mutableStateOf(MusicPreferences.equalizer2Slider2),
                mutableStateOf(MusicPreferences.equalizer2Slider3),
                mutableStateOf(MusicPreferences.equalizer2Slider4),
                mutableStateOf(MusicPreferences.equalizer2Slider5),
                mutableStateOf(MusicPreferences.equalizer2Slider6),
                mutableStateOf(MusicPreferences.equalizer2Slider7),
                mutableStateOf(MusicPreferences.equalizer2Slider8),
                mutableStateOf(MusicPreferences.equalizer2Slider9),
                mutableStateOf(MusicPreferences.equalizer2Slider10)
            )
        }
    }

    fun onAction(action: EqualizerChange) {
        when (action) {
            is EqualizerChange.SwitcherChange -> {
                // check action state
                if (action.on) {
                    // update state
                    briteViaEnabled.value = true
                    // Turning the switch on reapplies the effect, booster and knobs, so the player
                    // matches the screen again.
                    MusicPreferences.equalizerSwitcher2 = true
                    // disable spatial effect
                    disableSpatialEffect()
                    // apply states to sound player
                    applyEffectToPlayer(currentEffect.value)
                    applyBoosterToPlayer()
                    applyKnobsToPlayer()
                } else disableBriteVia()
            }
            is EqualizerChange.MusicEqualizerTypeChange -> {
                val name = action.selectName
                // For a custom effect coming from a slider change, the gains are written to
                // preferences first; applyEffect("Custom") then reloads them from those
                // preferences, so the new slider values are what get applied.
                if (name.isCustomName()) {
                    // all custom values updated
                    if (action.fromSliderOrKnobChange) {
                        // save band gains
                        bandGains.forEachIndexed { index, state ->
                            when (index) {
                                0 -> MusicPreferences.equalizer2Slider1 = state.value
                                1 -> MusicPreferences.equalizer2Slider2 = state.value
                                2 -> MusicPreferences.equalizer2Slider3 = state.value
                                3 -> MusicPreferences.equalizer2Slider4 = state.value
                                4 -> MusicPreferences.equalizer2Slider5 = state.value
                                5 -> MusicPreferences.equalizer2Slider6 = state.value
                                6 -> MusicPreferences.equalizer2Slider7 = state.value
                                7 -> MusicPreferences.equalizer2Slider8 = state.value
                                8 -> MusicPreferences.equalizer2Slider9 = state.value
                                9 -> MusicPreferences.equalizer2Slider10 = state.value
                            }
                        }
                    }
                    // The literal "Custom" is passed, not action.selectName.
                    applyEffect("Custom")
                } else applyEffect(name)
            }
            is EqualizerChange.SlideValueChange -> {
                // on revision updated
                if (action.inEqualizerPage) revision.value += 1
                // apply values
                bandGains[action.position].value = action.value
            }
            is EqualizerChange.BassBoosterChange -> boosterValues[0].value = action.value
            is EqualizerChange.TrebleBoosterChange -> boosterValues[1].value = action.value
            // Reset and Dismiss behave the same: they persist the current booster values, push
            // them to the player and copy them into updater.
            EqualizerChange.ResetChange, EqualizerChange.DismissChange -> {
                // save booster values
                saveBoosterValues()
                // updater
                updater.updateEnhancerValues(boosterValues)
            }
            is EqualizerChange.KnobValueChange -> {
                // Each knob change is saved and applied to the player immediately, unlike band
                // slider changes, which only change state.
                knobValues[action.index].value = action.value
                // apply values to player
                saveKnobValues()
                // updater
                updater.updateReverbValues(knobValues)
            }
            EqualizerChange.DefaultChange -> {
                // After zeroing, updateBoosterModified sees "0.0#0.0" and clears boosterModified.
                boosterValues.indices.forEach {
                    boosterValues[it].value = 0f
                }
                saveBoosterValues()
                updater.updateEnhancerValues(boosterValues)
            }
            EqualizerChange.ConfirmChange -> {
                // repeat(6) covers all six knobs and takes their values from DEFAULT_CONTROLS by
                // index.
                repeat(6) { index ->
                    knobValues[index].value = EqualizerPresets.DEFAULT_CONTROLS[index]
                }
                saveKnobValues()
                updater.updateReverbValues(knobValues)
            }
        }
    }

    /**
     * Returns the same value as currentEffect().
     */
    fun currentEffectName() = currentEffect.value

    /** The selected effect's name, as the equalizer page reads it. */
    fun currentEffect(): String = currentEffect.value

    // check if booster value is modified
    private fun updateBoosterModified() {
        val changed = boosterValues.map { it.value }
        val text = changed.joinToString("#")
        // Compares text forms: values [0f, 3.5f] join to "0.0#3.5", which differs from "0.0#0.0",
        // so the flag becomes true.
        boosterModified.value = "0.0#0.0" != text
    }

    // check if knob value is modified
    private fun updateKnobModified() {
        val changed = knobValues.map { it.value }
        val text = changed.joinToString("#")
        // The unmodified pattern has 50.0 at index 4 (dry) and 0.0 everywhere else; for example, a
        // wet value of 10f gives "0.0#0.0#0.0#10.0#50.0#0.0", so the flag becomes true.
        knobModified.value = "0.0#0.0#0.0#0.0#50.0#0.0" != text
    }

    private fun resetBandGains() {
        for (i in bandGains.indices) {
            // Zeroes the existing states in place rather than replacing the list, so code
            // observing these states sees the change.
            bandGains[i].value = 0f
        }
    }
}
