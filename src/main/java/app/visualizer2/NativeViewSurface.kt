package app.visualizer2

import app.cipher.RenderStopTask
import app.cipher.RenderTarget
import app.visualizer.Renderer
import com.raldanor.musicplayer.ui.visualizer.core.NativeRenderView

/**
 * A NativeRenderView as a render surface: the render thread hands it each frame's captures, and
 * the view draws them with its renderer on its next draw.
 */
internal class NativeViewSurface(val view: NativeRenderView) {
    /** Copies the frame (the engine reuses its buffers) and asks the view to redraw. */
    fun post(wave: ByteArray, fft: ByteArray) {
        view.waveformData = wave.copyOf()
        view.fftData = fft.copyOf()
        view.postInvalidate()
    }
}

/**
 * The render target of a [NativeViewSurface] (VisualizerViewInitCoroutine builds it as
 * RenderTarget(surface, renderer)): ready until released.
 */
internal class NativeViewTarget(private val surface: NativeViewSurface, render: Renderer) : RenderTarget(render) {
    @Volatile
    private var released = false

    override val isReady: Boolean
        get() = !released

    override fun draw(proc_tx: ByteArray, proc_fx: ByteArray, onError: RenderStopTask) {
        surface.post(proc_tx, proc_fx)
    }

    override fun release() {
        released = true
    }
}
