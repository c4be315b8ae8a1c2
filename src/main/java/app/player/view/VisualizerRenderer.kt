package app.player.view

import android.graphics.Canvas
import android.graphics.Rect
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import app.context.AppContext
import androidx.core.view.isVisible
import app.dravovo.DravoVoController
import app.dravovo.DravoVoProperty
import app.dallezo.AppPrefs
import app.player.NativeVisualizer
import app.util.SettingsStore
import app.visualizer.Renderer
import app.visualizer2.VisualizerEngine
import com.raldanor.musicplayer.music.service.MusicClient

/**
 * Visualizer renderer backed by [VisualizerEngine], drawing on a SurfaceView.
 *
 * [DrawCallback] responsibilities:
 * 1. onWaveData(data) -> model?.onAudioData(data) for non-empty data
 * 2. draw(canvas) -> apply rotation -> model?.draw(canvas)
 * 3. renderMode -> "fft_data" ? FFT : WAVE
 */
class VisualizerRenderer(renderName: String, loop: Boolean) : AbstractRenderer(renderName, loop) {
    // ---- Callback handed to VisualizerEngine ----
    /** Draw callback */
    inner class DrawCallback(val surface: SurfaceView?) : Renderer {

        override fun draw(canvas: Canvas) {
            // Errors in drawing are swallowed unless SettingsStore.isDebugMode returns true,
            // when they are rethrown to the caller.
            try {
                draw2(canvas)
            } catch (e: Throwable) {
                if (SettingsStore.isDebugMode) {
                    throw e
                }
            }
        }

        override fun getStyle(): Renderer.VisualizerMode {
            // Read on every access, so a data type changed by setRenderName takes effect; only
            // "fft_data" selects FFT.
            return if (resourcePath == "fft_data") Renderer.VisualizerMode.FFT  else Renderer.VisualizerMode.WAVE
        }

        override fun setBarCount(size: Int) {

        }

        override fun onStop() {

        }

        /**
         * Serializes wave-data calls on this callback; draw takes no lock.
         */
        @Synchronized
        override fun update(drawArea: Rect, bs: ByteArray?) {
            try {
                onWaveData2(bs)
            } catch (e: Throwable) {
                if (SettingsStore.isDebugMode) {
                    throw e
                }
            }
        }

        private fun onWaveData2(bs: ByteArray?) {
            bs?.let {
                if (!bs.isEmpty()) {
                    model?.onAudioData(bs)
                }
            }
        }

        fun draw2(canvas: Canvas) {
            surface?.let { sv ->
                canvas.apply {
                    save()
                    // Rotations of 90 and 270 both turn the canvas by 90 degrees; save and restore
                    // keep the turn from carrying into later draws.
                    val rotation = when (sv.display.rotation) {
                        Surface.ROTATION_90, Surface.ROTATION_270 -> 90f
                        else -> 0f
                    }
                    rotate(rotation, sv.height/2f, sv.width/2f)
                    model?.draw(this)
                    restore()
                }
            }
        }
    }

    // ---- State ----
    var surfaceView: SurfaceView? = SurfaceView(AppContext.getAppContext())

    internal var engine: VisualizerEngine? = null

    // ---- Initialization ----
    init {
        val e: VisualizerEngine = VisualizerEngine()
        e.initialize()
        // 41 divided by the stored speed, truncated: a speed of 2 gives a frame interval of 20.
        e.engine?.frameTimer?.value?.frameInterval = (41 / DravoVoProperty(AppPrefs.dravoVoRenderName2).loadProperty().speed).toInt()
        engine = e

        surfaceView?.let { sv ->
            e.start(sv, DrawCallback(sv), DravoVoController::reTryOpen)
        }
    }

    // ---- Public API ----
    override fun getView(): View? {
        return surfaceView
    }

    /** Capture callback of the engine, if any */
    override fun getInfo(): NativeVisualizer.CaptureCallback? = engine?.captureListener

    /** On scale change apply immediately to the engine frame interval */
    override fun onScaleChanged(scale: Float) {
        // The engine interval follows the adjusted scale: scale 2 gives 41/2 = 20, or 41/2.3 = 17
        // for a sea-line render.
        model?.onScaleChanged(scale)

        // a larger scale gives a shorter frame interval
        engine?.engine?.frameTimer?.value?.frameInterval = (41/scaleForSeaLine(scale)).toInt()
    }

    /**
     * The listener must be removed while engine is still set, since captureListener is read
     * through it.
     */
    override fun destroy() {
        // Unregister the capture listener
        MusicClient.getInstance().removeVisualizerListener(engine?.captureListener)
        engine?.release()
        engine = null
        surfaceView = null
        model?.destroy()
        model = null
    }

    override fun pause() {
        surfaceView?.isVisible = false

        engine?.pause()
    }

    override fun resume() {
        surfaceView?.isVisible = true

        engine?.resume()
    }
}
