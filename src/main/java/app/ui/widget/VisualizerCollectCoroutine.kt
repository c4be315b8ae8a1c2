/*
 * Collects MusicController's current flow and feeds each Int to VisualizerEnabledCollector,
 * suspending until that flow completes.
 */
package app.ui.widget

import app.music.MusicController

class VisualizerCollectCoroutine(val viewModel: VisualizerViewModel) {
    suspend fun run() {
        MusicController.getCurrentFlow().collect(VisualizerEnabledCollector(viewModel))
    }
}
