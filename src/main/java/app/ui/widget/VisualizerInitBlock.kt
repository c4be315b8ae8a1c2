package app.ui.widget

import kotlinx.coroutines.CoroutineScope

/**
 * The start routine a [VisualizerViewModel] launches in its scope when it is built: after the
 * wait, the engine and its view, then the pause/resume collector (VisualizerViewInitCoroutine).
 */
internal fun VisualizerInitBlock(viewModel: VisualizerViewModel): suspend CoroutineScope.() -> Unit = {
    VisualizerViewInitCoroutine(viewModel).run()
}
