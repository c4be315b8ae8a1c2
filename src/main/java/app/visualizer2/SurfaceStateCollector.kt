/*
 * Maps player state codes to render task calls; codes other than 1, 2, 3 and 5 are ignored, and
 * nothing happens while renderTask is null.
 */
package app.visualizer2

import kotlinx.coroutines.flow.FlowCollector

class SurfaceStateCollector(private val viewModel: SurfaceVisualizerViewModel) : FlowCollector<Int> {
    // Starts, resumes or pauses rendering depending on the player state code
    override suspend fun emit(value: Int) {
        if (value == 1) {
            viewModel.surfaceView?.let {
                // Code 1 starts rendering only when a surface view exists, and it uses a fresh
                // renderer.
                viewModel.renderTask?.start(it, viewModel.createRenderer(), EmptyUnitAction)
            }
        } else if (value == 2) {
            viewModel.renderTask?.resume()
        } else if (value == 5 || value == 3){
            viewModel.renderTask?.pause()
        }
    }
}
