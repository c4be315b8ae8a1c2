/*
 * Applies playback state to the visualizer: on release its view-model store entry is removed;
 * otherwise it resumes or pauses.
 */
package playstyle

import app.dallezo.ViewModelStores
import app.ui.widget.VisualizerViewModel

internal fun PlayStyleOneEffect(
    release: () -> Boolean,
    resumeOrPause: () -> Boolean,
    visualizerViewModel: VisualizerViewModel
) {
    if (release()) {
        ViewModelStores.remove("play_style_one_visualizer")
    } else if (resumeOrPause()) {
        visualizerViewModel.resume()
    } else {
        visualizerViewModel.pause()
    }
}
