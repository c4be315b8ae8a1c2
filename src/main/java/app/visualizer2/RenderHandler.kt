package app.visualizer2

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.cipher.RenderStopTask
import app.cipher.RenderWorker

/**
 * The render thread's handler of [RenderWorker] (RenderWorker names it ShareItem). What VisualizerEngine and the
 * worker send: 1 a render request to start (its target starts with the request's buffer size), 2 stop, 3 pause,
 * 4 resume (the worker's state already tells whether frames are drawn), 5 an FFT capture, 6 a waveform capture.
 * Each capture draws one frame on the running target with the latest waveform and FFT.
 */
internal class RenderHandler(private val worker: RenderWorker, looper: Looper) : Handler(looper) {
    private var request: RenderWorker.RenderRequest? = null
    private var wave = ByteArray(0)
    private var fft = ByteArray(0)

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                request?.target?.stop()
                val next = msg.obj as? RenderWorker.RenderRequest
                request = next
                worker.target = next
                if (next != null) {
                    wave = ByteArray(next.type)
                    fft = ByteArray(next.type)
                    next.target?.start(next.type)
                }
            }
            2 -> {
                request?.target?.stop()
                request = null
            }
            5 -> (msg.obj as? ByteArray)?.let { fft = it; draw() }
            6 -> (msg.obj as? ByteArray)?.let { wave = it; draw() }
        }
    }

    private fun draw() {
        val current = request ?: return
        val target = current.target ?: return
        if (worker.state.get() != 1 || !target.isReady) return
        val onError = RenderStopTask(current, worker)
        try {
            target.draw(wave, fft, onError)
        } catch (e: Exception) {
            onError()
        }
    }
}
