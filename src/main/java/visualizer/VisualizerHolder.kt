package visualizer

import audiofx.VisualizerProvider

/** The app-wide visualizer library provider, set once at start. */
object VisualizerHolder {
    @JvmStatic
    var provider: VisualizerProvider? = null
}
