package app.visualizer

import android.graphics.Canvas
import android.graphics.Rect

/**
 * Draws one visualizer style from captured audio bytes: update takes the newest capture for the
 * draw area, draw paints it.
 */
interface Renderer {
    /**
     * WAVE renderers take the waveform capture, FFT renderers the frequency capture.
     */
    enum class VisualizerMode {
        WAVE,
        FFT,
    }

    fun getStyle(): VisualizerMode

    /** NativeRenderView's name for getStyle: which capture this renderer is fed. */
    fun dataType(): VisualizerMode = getStyle()

    fun setBarCount(count: Int)

    fun update(drawArea: Rect, data: ByteArray?)

    fun draw(canvas: Canvas)

    /** Told when a render starts, with the capture size the frames will have; nothing to do by default. */
    fun onStart(captureSize: Int) {}

    fun onStop()
}
