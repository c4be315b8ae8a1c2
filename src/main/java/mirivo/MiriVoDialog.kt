/*
 * Provides a lazily built FftBarVisualizer over view as the renderer, returning the same instance
 * on every call.
 */
package mirivo

import app.ui.widget.VisualizerViewModel
import app.visualizer.Renderer

class MiriVoDialog : VisualizerViewModel(false) {
    internal val page by lazy { FftBarVisualizer(view) }

    override fun createRenderer(): Renderer {
        return page
    }
}
