package playback

/**
 * The play styles that draw the track visualizer (a shader scene over the page's background): the
 * styles VisualizerViewModel.onChanged builds a scene for (13 is the one its fallback scene serves).
 */
private val visualizerStyles = setOf(2, 5, 6, 7, 11, 12, 13, 14, 15)

/** Whether this play style shows the track visualizer. */
fun Int.isPlayMode(): Boolean = this in visualizerStyles
