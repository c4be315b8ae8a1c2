/*
 * Defines the closed set of equalizer events. Data subclasses carry new switch, slider, booster,
 * knob or preset values, and the objects mark actions that carry no arguments.
 */
package app.equalizer

sealed class EqualizerChange {
    data class SwitcherChange(val checked: Boolean) : EqualizerChange()
    data class SlideValueChange(val position: Int, val value: Float, val inEqualizerPage: Boolean) : EqualizerChange()
    data class BassBoosterChange(val value: Float) : EqualizerChange()
    data class TrebleBoosterChange(val value: Float) : EqualizerChange()
    data class KnobValueChange(val index: Int, val value: Float, val knobName: String) : EqualizerChange()
    data class MusicEqualizerTypeChange(val selectName: String, val fromSliderOrKnobChange: Boolean) : EqualizerChange()
    /**
     * Each object has no data, so one instance serves every dispatch.
     */
    object DefaultChange : EqualizerChange()
    object ResetChange : EqualizerChange()
    object ConfirmChange : EqualizerChange()
    object DismissChange : EqualizerChange()
}
