/*
 * Draws an audio visualizer into an Android View, with a background handler thread pacing the
 * redraws. Capture callbacks pass either FFT or waveform bytes to the view on the main thread,
 * chosen by the render's data type, and only while not paused. The view pushes these bytes into a
 * KeyFrameMaker. The handler loop calls renderFrame, which posts an invalidate and schedules the
 * next message. onDraw updates the key frames, hands them to the model and draws it, rotated to
 * match the display. destroy stops the thread, frees the model and unregisters the callback.
 */
package com.raldanor.musicplayer.ui.visualizer.dravovo.view.render

import android.content.Context
import android.graphics.Canvas
import android.os.HandlerThread
import android.os.Process
import android.view.Surface
import android.view.View
import com.raldanor.musicplayer.music.service.MusicClient
import app.context.AppContext
import app.dravovo.DravoVoRegistry
import app.animation.FrameTimer
import app.animation.KeyFrameMaker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.player.NativeVisualizer
import app.util.SettingsStore
import app.player.view.AbstractRenderer

class NativeViewRender(renderName: String, enabled: Boolean) :
    AbstractRenderer(renderName, enabled) {

    /** Which capture stream this render draws: "fft_data" or the waveform. */
    private var dataType: String

    init {
        // dataType is fixed at construction, and both callbacks compare it with "fft_data" to pick
        // which stream feeds the view.
        dataType = DravoVoRegistry.getDataType(renderName)
    }

    inner class DravoVoNativeView(
        context: Context
    ) : View(context) {

        private val fpsHelper by lazy { FrameTimer() }

        private val keyFrameMaker by lazy { KeyFrameMaker() }

        private val handlerThread by lazy { HandlerThread("Render Thread", Process.THREAD_PRIORITY_URGENT_DISPLAY) }
        private val renderHandler by lazy { DravoVoRenderHandler(this, handlerThread.looper) }

        init {
            keyFrameMaker.setBufferSize(1024)
            handlerThread.start()

            // This first message starts the loop, and renderFrame then re-sends message 0 itself.
            renderHandler.sendEmptyMessage(0)

            model?.let { model ->
                fpsHelper.frameInterval = (41 / scaleForSeaLine(model.renderProperty.speed)).toInt()
            }
        }

        fun release() {
            // Stopping the looper ends the self-scheduling loop, and clearing model makes later
            // draw and scale calls skip it.
            handlerThread.quitSafely()
            model?.destroy()
            model = null
        }

        fun pushData(data: ByteArray) {
            keyFrameMaker.push(data)
        }

        fun updateFps(scale: Float) {
            fpsHelper.frameInterval = (41 / scaleForSeaLine(scale)).toInt()
        }

        fun renderFrame() {
            fpsHelper.onSync()
            // Removing any pending message 0 first keeps a single frame message queued, so the
            // loop cannot multiply.
            renderHandler.removeMessages(0)
            // postInvalidate is called from the handler thread, and onDraw runs later on the UI
            // thread.
            postInvalidate()
            fpsHelper.onFrame()
            // The delay before the next frame is the timer's skippedFrames value, in milliseconds.
            renderHandler.sendEmptyMessageDelayed(0, fpsHelper.skippedFrames.toLong())
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            var t: Throwable? = null
            try {
                keyFrameMaker.update()
                if (keyFrameMaker.getFrames().isNotEmpty()) {
                    model?.onAudioData(keyFrameMaker.getFrames())
                }

                // Only 90 and 270 degrees rotate the canvas; 0 and 180 draw unrotated.
                val degree = when (display.rotation) {
                    Surface.ROTATION_90 ->  90f
                    Surface.ROTATION_270 -> 270f
                    else -> 0f
                }

                // save and restore keep the rotation from carrying over to later drawing on this
                // canvas.
                canvas.save()
                canvas.rotate(degree, height/2f, width/2f)
                model?.draw(canvas)
                canvas.restore()

            } catch (e: Throwable) {
                t = e
            }
            // Render failures are rethrown only while the settings flag is on
            if (t != null && SettingsStore.isDebugMode) {
                throw t
            }
        }
    }

    override fun getInfo(): NativeVisualizer.CaptureCallback {
        return dataCallback
    }

    override fun setFrameScale(scale: Float) {
        model?.onScaleChanged(scale)
        nativeView?.updateFps(scale)
    }

    override fun destroy() {
        nativeView?.release()
        nativeView = null
        MusicClient.instance.removeVisualizerListener(dataCallback)
    }

    override fun getView(): View? {
        return nativeView
    }

    override fun pause() {
        nativeView?.apply {
            visibility = View.GONE
        }
        paused = true
    }

    override fun resume() {
        nativeView?.apply {
            visibility = View.VISIBLE
        }
        paused = false
    }

    /**
     * paused is volatile so that the capture callbacks see changes made by pause and resume.
     */
    @Volatile
    private var paused = false

    private var nativeView: DravoVoNativeView? = DravoVoNativeView(AppContext.appContext)

    private val dataCallback = object : NativeVisualizer.CaptureCallback {
        override fun onWaveform(data: ByteArray?) {
            // Any data type other than "fft_data" takes the waveform stream, and null data is
            // dropped.
            if (dataType != "fft_data" && !paused && data != null) {
                // nativeView is read inside the coroutine, so data that arrives after destroy is
                // discarded.
                MainScope().launch(Dispatchers.Main) {
                    nativeView?.pushData(data)
                }
            }
        }
        override fun onFft(data: ByteArray?) {
            if (dataType == "fft_data" && !paused && data != null) {
                MainScope().launch(Dispatchers.Main) {
                    nativeView?.pushData(data)
                }
            }
        }
    }
}
