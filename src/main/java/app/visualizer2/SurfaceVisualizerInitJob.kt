/*
 * Routes each value of MusicController's current flow into SurfaceStateCollector, suspending while
 * it collects.
 */
package app.visualizer2

import app.music.MusicController
import com.raldanor.musicplayer.ui.visualizer.SurfaceVisualizerViewModel

suspend fun SurfaceVisualizerInitJob(viewModel: SurfaceVisualizerViewModel) {
    MusicController.getCurrentFlow().collect(SurfaceStateCollector(viewModel))
}
