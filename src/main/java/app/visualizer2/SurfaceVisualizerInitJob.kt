package app.visualizer2

import app.music.MusicController

/**
 * Each player state from the current flow drives rendering until collection ends or is cancelled.
 */
suspend fun SurfaceVisualizerInitJob(viewModel: SurfaceVisualizerViewModel) {
    MusicController.getCurrentFlow().collect(SurfaceStateCollector(viewModel))
}
