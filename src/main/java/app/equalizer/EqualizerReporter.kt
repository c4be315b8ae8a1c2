/*
 * Runs when the Compose disposable effect ends and reports equalizer analytics only if the view
 * model's current settings differ from its source snapshot. It logs up to three kinds of event:
 * the selected effect name, bass or treble boost, and a slash-joined list of changed reverb bands.
 */
package app.equalizer

import app.util.AnalyticsEvents
import androidx.compose.runtime.DisposableEffectResult
import app.audio.EqualizerPresets

class EqualizerReporter(
    private val state: EqualizerViewModel
) : DisposableEffectResult {

    // Logs the equalizer settings that differ from the previous state
    override fun dispose() {
        val snapshot = state.sourceUpdater
        val current = state.updater

        // Equal settings produce no events at all.
        if (current == snapshot) return

        if (current.effectName.length > 0) {
            AnalyticsEvents.logEvent2(
                "equalizer",
                "act" to "equalizer_change",
                "is" to current.effectName
            )
        }

        // The position counter maps index 0 to bass and index 1 to treble; values from index 2
        // onward are ignored.
        var i = 0
        current.enhancerValues.forEach { value ->
            if (i == 0 && value > 0f) {
                AnalyticsEvents.logEvent2("equalizer", "act" to "bass_boost")
            } else if (i == 1 && value > 0f) {
                AnalyticsEvents.logEvent2("equalizer", "act" to "treble_boost")
            }
            i++
        }

        val changedReverb = StringBuilder()
        var j = 0
        // j indexes DEFAULT_CONTROLS and state.bands in step, so both must have at least as many
        // entries as reverbValues. For example, changes at positions 0 and 2 yield "name0/name2".
        current.reverbValues.forEach { value ->
            if (value != EqualizerPresets.DEFAULT_CONTROLS[j]) {
                if (changedReverb.isNotEmpty()) changedReverb.append("/")
                changedReverb.append(state.bands[j].name)
            }
            j++
        }

        if (changedReverb.isNotEmpty()) {
            AnalyticsEvents.logEvent2(
                "equalizer",
                "act" to "reverb_change",
                "is" to changedReverb.toString()
            )
        }
    }
}
