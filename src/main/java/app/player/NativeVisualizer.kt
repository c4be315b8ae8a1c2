package app.player

import android.media.audiofx.Visualizer
import app.util.AppScopes
import com.raldanor.musicplayer.music.service.MusicClient
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Captures waveform and FFT frames (1024 bytes each) of the playing audio session and hands them
 * to MusicClient, which passes them to the registered CaptureCallbacks.
 */
object NativeVisualizer {
    interface CaptureCallback {
        fun onWaveform(waveform: ByteArray?) = onWaveData(waveform)

        fun onFft(fft: ByteArray?) = onFftData(fft)

        /** The waveform frame, under the name the shader visualizers take it by (onWaveform hands it on). */
        fun onWaveData(bs: ByteArray?) {}

        /** The FFT frame, under the name the shader visualizers take it by (onFft hands it on). */
        fun onFftData(bs: ByteArray?) {}
    }

    private const val CAPTURE_SIZE = 1024

    /**
     * The running capture loop, or null.
     */
    @JvmStatic
    var captureTask: Job? = null

    private var visualizer: Visualizer? = null

    private var paused = false

    /**
     * Starts capturing the given audio session; returns the capture loop.
     */
    fun startCapture(audioSessionId: Int): Job {
        captureTask?.cancel()
        release()
        paused = false
        val task = AppScopes.scope.launch {
            val capture = runCatching {
                Visualizer(audioSessionId).apply {
                    captureSize = CAPTURE_SIZE
                    enabled = true
                }
            }.getOrNull() ?: return@launch
            visualizer = capture
            val wave = ByteArray(CAPTURE_SIZE)
            val fft = ByteArray(CAPTURE_SIZE)
            try {
                while (isActive) {
                    if (!paused) {
                        if (capture.getWaveForm(wave) == Visualizer.SUCCESS) MusicClient.instance.onWaveform(wave)
                        if (capture.getFft(fft) == Visualizer.SUCCESS) MusicClient.instance.onFft(fft)
                    }
                    delay(50L)
                }
            } finally {
                runCatching { capture.enabled = false; capture.release() }
                if (visualizer === capture) visualizer = null
            }
        }
        captureTask = task
        return task
    }

    /**
     * Starts (again) on the session of the current player.
     */
    fun start() {
        startCapture(AudioPlayerManager.instance.audioSessionId)
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    private fun release() {
        visualizer?.let { runCatching { it.enabled = false; it.release() } }
        visualizer = null
    }
}
