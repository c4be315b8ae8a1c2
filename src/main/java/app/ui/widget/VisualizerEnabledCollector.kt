/*
 * Resumes the visualizer view model when an emitted id passes isSecondGroupId and pauses it
 * otherwise, so every emission sets the running state again.
 */
package app.ui.widget

import app.intent2.isSecondGroupId
import kotlinx.coroutines.flow.FlowCollector

class VisualizerEnabledCollector(val viewModel: VisualizerViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val enabled = value.isSecondGroupId
        if (enabled) {
            viewModel.resume()
        } else {
            viewModel.pause()
        }
    }
}
