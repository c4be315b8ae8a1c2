/*
 * Holds an effect name plus enhancer and reverb float snapshots taken from Compose state holders.
 */
package app.equalizer

import androidx.compose.runtime.MutableState

data class EqualizerReportData(
    var effectName: String,
    val enhancer: MutableList<Float> = mutableListOf(),
    val reverb: MutableList<Float> = mutableListOf(),
) {
    fun updateEnhancerValues(enhancerValues: List<MutableState<Float>>) {
        // Clearing first replaces the old contents, and later state edits show up only after
        // another call.
        enhancer.clear()
        enhancerValues.forEach {
            enhancer.add(it.value)
        }
    }

    fun updateReverbValues(reverbValues: List<MutableState<Float>>) {
        reverb.clear()
        reverbValues.forEach {
            reverb.add(it.value)
        }
    }
}
