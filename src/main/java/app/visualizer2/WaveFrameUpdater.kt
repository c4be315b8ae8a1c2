/*
 * Stores a wave and FFT frame pair on a NativeRenderView and requests a redraw with
 * postInvalidate, which may be called off the UI thread; onError is never called.
 */
package app.visualizer2

import com.raldanor.musicplayer.ui.visualizer.core.NativeRenderView

internal class WaveFrameUpdater(private val view: NativeRenderView) :
    (ByteArray, ByteArray, () -> Unit) -> Unit {

    override fun invoke(
        wave: ByteArray,
        fft: ByteArray,
        onError: () -> Unit
    ) {
        view.run {
            waveformData = wave
            fftData = fft
            postInvalidate()
        }
    }
}
