/*
 * Feeds native audio capture frames to a render worker through an init, start, pause, resume and
 * release lifecycle. initialize allocates two 1024-byte buffers and registers captureListener with
 * MusicClient, and start hands the worker a surface target. pause, resume and release set the
 * worker's own state and post matching message codes to its handler. The capture callbacks copy
 * each frame into the shared buffers and post it only while the worker's state is 1, which resume
 * sets. Every lifecycle method holds lock and checks this class's state, logging instead of acting
 * when the check fails.
 */
package app.visualizer2

import android.os.Message
import android.util.Log
import android.view.SurfaceView
import app.cipher.SurfaceViewTarget
import app.cipher.RenderWorker
import app.compose.logDebug
import app.player.NativeVisualizer
import app.visualizer.Renderer
import com.raldanor.musicplayer.music.service.MusicClient

internal class VisualizerEngine {

    /**
     * Reused for every waveform frame; null before initialize and after release, so onWaveform
     * then drops frames.
     */
    private var waveBuffer: ByteArray? = null
    private var fftBuffer: ByteArray? = null

    /**
     * Frame length in bytes, 0 until initialize sets 1024; it is also the size sent in the render
     * request.
     */
    private var bufferSize = 0
    /**
     * -1 matches neither MODE_NONE nor MODE_NATIVE; a successful initialize sets MODE_NATIVE.
     */
    private var mode = DEFAULT_VISUALIZER_MODE
    /**
     * This class's lifecycle state, separate from the worker's own state that engine.state holds.
     */
    internal var state = STATE_NONE

    internal val lock = Any()

    private val engineLazy = lazy {
        RenderWorker()
    }

    internal val engine by engineLazy

    /** The render worker as a view model attaching its own view drives it (RenderCommand.Attach). */
    internal fun worker() = RenderCommandQueue(engine)

    /** The capture size that an attached target's frames have. */
    internal val audioSource: Int
        get() = bufferSize

    internal val captureListener = object : NativeVisualizer.CaptureCallback {

        override fun onWaveform(waveform: ByteArray?) {
            waveBuffer?.run buffer@{
                // A null frame or one whose length differs from the buffer is dropped, not partly
                // copied; a 512-byte frame against the 1024-byte buffer is ignored.
                if (waveform != null && waveform.size == size) {
                    System.arraycopy(waveform, 0, this, 0, waveform.size)
                } else {
                    return@onWaveform
                }
                engine.run {
                    // Posts only while the worker is in state 1 and a timerB permit is free;
                    // otherwise the frame is skipped.
                    if (state.get() == 1 && timerB.tryAcquire()) {
                        // Message code 6 carries the shared buffer itself as obj, not a copy.
                        Message.obtain(getHandler(), 6, this@buffer)
                            .sendToTarget()
                    }
                }
            }
        }

        override fun onFft(fft: ByteArray?) {
            fftBuffer?.run buffer@{
                if (fft != null && fft.size == size) {
                    System.arraycopy(fft, 0, this, 0, fft.size)
                } else {
                    return@onFft
                }
                engine.run {
                    // FFT frames follow the waveform path but use timerA and message code 5.
                    if (state.get() == 1 && timerA.tryAcquire()) {
                        Message.obtain(getHandler(), 5, this@buffer)
                            .sendToTarget()
                    }
                }
            }
        }
    }

    fun initialize() {
        synchronized(lock) {
            // Only a fresh or released engine may initialize; a second call only logs the current
            // state.
            if (state == STATE_NONE) {
                try {
                    bufferSize = DEFAULT_BUFFER_SIZE
                    waveBuffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    fftBuffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    // If this throws IllegalStateException, state stays STATE_NONE, so initialize
                    // can be retried and the other methods keep refusing.
                    MusicClient.instance.addVisualizerListener(captureListener)
                    state = STATE_INIT
                    mode = MODE_NATIVE
                } catch (e: IllegalStateException) {
                    waveBuffer = null
                    fftBuffer = null
                    Log.e(
                        VISUALIZER_TAG,
                        "Can't initialize library!",
                        e
                    )
                }
            } else {
                Log.e(VISUALIZER_TAG, "Can't initialize library, invalid state: $state")
            }
        }
    }

    /**
     * Needs a successful initialize, and surfaceView must be non-null or the !! throws while lock
     * is held; onRenderError goes to the worker with the request.
     */
    fun start(
        surfaceView: SurfaceView?,
        newRenderers: Renderer,
        onRenderError: () -> Unit
    ) {
        synchronized(lock) {
            if (state != STATE_NONE) {
                if (mode == MODE_NATIVE) {
                    NativeVisualizer.start()
                }
                engine.postRender(
                    RenderWorker.RenderRequest(
                        bufferSize,
                        SurfaceViewTarget(surfaceView!!, newRenderers)
                    ),
                    onRenderError
                )
                state = STATE_START
            } else {
                Log.e(VISUALIZER_TAG, "Can't start to work, invalid state: $state")
            }
        }
    }

    fun pause() {
        synchronized(lock) {
            if (state != STATE_NONE) {
                engine.run {
                    state.set(3)
                    val localHandler = getHandler()
                    // Removing any pending message 3 before sending keeps at most one pause
                    // request queued; resume does the same for 4.
                    localHandler.removeMessages(3)
                    localHandler.sendEmptyMessage(3)
                }
                if (mode == MODE_NONE) {

                } else if (mode == MODE_NATIVE) {
                    NativeVisualizer.pause()
                }
                state = STATE_PAUSE
            } else {
                Log.e(VISUALIZER_TAG, "Can't pause work, invalid state: $state")
            }
        }
    }

    fun resume() {
        synchronized(lock) {
            if (state != STATE_NONE) {
                engine.run {
                    // State 1 is the one under which captureListener posts frames again.
                    state.set(1)
                    val localHandler = getHandler()
                    localHandler.removeMessages(4)
                    localHandler.sendEmptyMessage(4)
                }
                if (mode == MODE_NONE) {

                } else if (mode == MODE_NATIVE) {
                    NativeVisualizer.resume()
                }
                state = STATE_RESUME
            } else {
                Log.e(VISUALIZER_TAG, "Can't resume work, invalid state: $state")
            }
        }
    }

    fun release() {
        synchronized(lock) {
            if (state != STATE_NONE) {
                engine.run {
                    logDebug("stop", RenderWorker.THREAD_NAME)
                    target = null
                    state.set(2)
                    val localHandler = getHandler()
                    localHandler.removeMessages(2)
                    localHandler.sendEmptyMessage(2)
                }
                engine.run {
                    // quitSafely still delivers messages already due, including the stop message 2
                    // just sent, before the looper ends.
                    state.set(4)
                    val localLooper = getHandler().looper
                    localLooper.quitSafely()
                }
                // With both buffers null, any capture callback that still arrives returns without
                // touching the worker.
                waveBuffer = null
                fftBuffer = null
                if (mode == MODE_NONE) {

                } else if (mode == MODE_NATIVE) {
                    MusicClient.instance.removeVisualizerListener(captureListener)
                }
                // Back to STATE_NONE, so initialize passes its guard again.
                state = STATE_NONE
            } else {
                Log.e(VISUALIZER_TAG, "Can't release library, invalid state: $state")
            }
        }
    }

    companion object {
        private const val VISUALIZER_TAG = "Visualizer"
        private val DEFAULT_BUFFER_SIZE = 1024
        private const val DEFAULT_VISUALIZER_MODE = -1
        private const val MODE_NONE = 0
        private const val MODE_NATIVE = 1
        private const val STATE_NONE = 0
        private const val STATE_INIT = 1
        private const val STATE_START = 2
        private const val STATE_PAUSE = 4
        private const val STATE_RESUME = 5
    }
}
