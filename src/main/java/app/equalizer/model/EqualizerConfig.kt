package app.equalizer.model

import app.preset.PresetViewModel

/** The equalizer's on/off switch, as the equalizer view models keep it (music_pref "equalizer switcher"). */
object EqualizerConfig {
    fun isEnabled(): Boolean = PresetViewModel.briteViaEnabled.value
}
