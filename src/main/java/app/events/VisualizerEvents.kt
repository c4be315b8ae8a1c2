package app.events

/**
 * The visualizer's FFT capture as the player's track visualizer hands it on (VisualizerViewModel
 * keeps one holder and swaps its [data]; [size] is half the first capture's length).
 */
class FftData(@JvmField var data: ByteArray, @JvmField var size: Int)

/** The visualizer's frame sink: the view's renderer that takes each capture (render.FrameSink). */
typealias GlRenderer = render.FrameSink
