/*
 * Copies one band's gain from the view model into a slider state as a Float.
 */
package app.equalizer

import androidx.compose.runtime.MutableState

internal fun syncEqualizerSlider(viewModel: EqualizerViewModel, position: Int, content: MutableState<Float>) {
    content.value = viewModel.bandGains[position].value.toFloat()
}
