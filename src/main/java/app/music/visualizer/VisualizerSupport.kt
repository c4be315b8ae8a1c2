package app.music.visualizer

/** The track visualizer's renderer, under the name the view model's field is typed with. */
typealias NewsDao = render.SceneRenderer

/**
 * A waveform capture held by reference, as the view model keeps its first one: [key] the bytes,
 * [value] the frame size (app.core.DataHolder's key/value pair).
 */
internal fun DataHolder(key: ByteArray, value: Int): app.core.DataHolder =
    app.core.DataHolder("", value).also { it.key = key }
