package app.equalizer

import app.music.MusicPreferences
import app.preset.AppAudioPresetInfo
import app.music.PlayerEffects
import app.player.PlayerHolder
import app.player.report.PlayerManager
import com.tencent.mmkv.MMKV

// The call forms the equalizer (EqualizerViewModel, SliderPrefs) uses for members that exist under
// other shapes: R8's getter names of Kotlin properties and the player engine's effect processor.

/** The music preferences' MMKV store (music_pref), which the equalizer's slider values share. */
internal fun MusicPreferences.mmkv(): MMKV = prefs

// Read from the store, not through equalizerEffectName: that delegate keeps the value it read first, so a
// name chosen later would not be seen by the next page opened.
internal var MusicPreferences.equalizerEffectName2: String
    get() = prefs.getString("equalizer_effect_name", "") ?: ""
    set(value) { prefs.putString("equalizer_effect_name", value) }
internal val MusicPreferences.soundEffectApplyState2: Boolean get() = soundEffectApplyState
internal var MusicPreferences.equalizerSwitcher2: Boolean
    get() = equalizerSwitcher
    set(value) { equalizerSwitcher = value }

/** The player engine (its PlayerManager holds the equalizer, booster and reverb gains). */
internal fun PlayerEffects.client(): PlayerHolder = playerInfo
internal fun PlayerHolder.player(): PlayerManager = player.handler.player
internal fun PlayerManager.equalizer(): PlayerManager = this
internal val PlayerManager.processor: PlayerManager get() = this

internal val EqualizerChange.SwitcherChange.on: Boolean get() = checked

/** The booster and knob values, kept by SliderPrefs. */
internal object EqualizerCache {
    fun loadValues(type: String): List<Float> = SliderPrefs.loadValues(type)
    fun saveValues(type: String, values: List<Float>) = SliderPrefs.saveValues(type, ArrayList(values))
}

/** EqualizerReporter's names: the values as the screen opened, and each report's lists. */
internal val EqualizerViewModel.sourceUpdater: EqualizerReportData get() = initialReport
internal val EqualizerReportData.enhancerValues: List<Float> get() = enhancer
internal val EqualizerReportData.reverbValues: List<Float> get() = reverb
/** A knob's name in the reports ("roomsize", "damp", ...). */
internal val KnobDataInfo.name: String get() = reportStr

/** The equalizer page's names: a knob's title and tips texts, the preset chips, the two reset buttons' states. */
internal val KnobDataInfo.titleRes: Int get() = nameResId
internal val KnobDataInfo.tipsRes: Int get() = descResId
internal val AppAudioPresetInfo.name: String get() = key
internal val EqualizerViewModel.effectList: List<AppAudioPresetInfo> get() = selectedPresetList
internal val EqualizerViewModel.equalizerResetEnabled get() = boosterModified
internal val EqualizerViewModel.effectResetEnabled get() = knobModified

/** The page's DisposableEffect result: reports the settings changed while the page was open. */
internal typealias EqualizerPageDisposeResult = EqualizerReporter
