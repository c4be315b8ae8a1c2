/*
 * Drives a single MediaPlayer through a small state machine and mirrors every state into the flow
 * it is given. A prepare call is accepted only from IDLE, COMPLETE or ERROR. It resets the player
 * if it has been used, sets the source and prepares asynchronously. The registered handlers then
 * move the state to PREPARED and start playback, or to COMPLETE or ERROR. Pause, resume and start
 * each check the current state first, so calls made in the wrong state are ignored. After release
 * the instance stays RELEASED.
 */
package app.media

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import app.compose.logDebug
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.IOException

class VideoPlayer(private val playerStateFlow: MutableStateFlow<DeleteAdapter>) {
    private val mediaPlayer = MediaPlayer()

    // Every state change is also published to the shared state flow
    var state = DeleteAdapter.IDLE
        set(value) {
            field = value
            playerStateFlow.value = field
        }

    val videoSize: Pair<Int, Int>
        get() = runCatching {
            mediaPlayer.run { videoWidth to videoHeight }
        }.getOrDefault(0 to 0)

    val isPlaying: Boolean
        get() = mediaPlayer.isPlaying

    fun prepareFromUri(context: Context, uri: Uri) {
        if (state == DeleteAdapter.IDLE || state == DeleteAdapter.COMPLETE || state == DeleteAdapter.ERROR) {
            try {
                resetIfUsed()
                mediaPlayer.setDataSource(context, uri)
                mediaPlayer.prepareAsync()
                state = DeleteAdapter.PREPARING
            } catch (e: IOException) {
                e.printStackTrace();
                state = DeleteAdapter.ERROR
            }
        }
    }

    fun prepareFromUrl(url: String) {
        if (state == DeleteAdapter.IDLE || state == DeleteAdapter.COMPLETE || state == DeleteAdapter.ERROR) {
            try {
                resetIfUsed()
                mediaPlayer.setDataSource(url)
                mediaPlayer.prepareAsync()
                state = DeleteAdapter.PREPARING
            } catch (e: Throwable) {
                e.printStackTrace();
                state = DeleteAdapter.ERROR
            }
        }
    }

    // A finished or failed player must go back to idle before it takes a new source.
    private fun resetIfUsed() {
        if (state != DeleteAdapter.IDLE) {
            // Reset returns MediaPlayer to its idle state, so the looping flag is saved first and
            // restored afterwards.
            val looping = mediaPlayer.isLooping
            mediaPlayer.reset()
            mediaPlayer.isLooping = looping
        }
    }

    fun pause() {
        if (state == DeleteAdapter.PLAYING) {
            mediaPlayer.pause()
            state = DeleteAdapter.PAUSED
        }
        logDebug("pause", "video_play")
    }

    fun release() {
        logDebug("release", "video_play")
        mediaPlayer.release()
        state = DeleteAdapter.RELEASED
    }

    fun resume() {
        logDebug("resume", "video_play")
        when (state) {
            // COMPLETE is included so that a finished video plays again on resume.
            DeleteAdapter.PAUSED, DeleteAdapter.COMPLETE -> {
                start()
            }

            else -> {

            }
        }
    }

    fun setLooping() {
        mediaPlayer.isLooping = true
    }

    fun setSurface(surface: Surface?) {
        // A released MediaPlayer must not be used, so the surface is ignored in that state.
        if (state == DeleteAdapter.RELEASED) {
            return
        }
        mediaPlayer.setSurface(surface)
    }

    fun start() {
        logDebug("start", "video_play")
        when (state) {
            // PLAYING is accepted too, so a seek that completes during playback keeps the state
            // PLAYING.
            DeleteAdapter.PREPARED, DeleteAdapter.PAUSED, DeleteAdapter.COMPLETE, DeleteAdapter.PLAYING -> {
                mediaPlayer.start()
                state = DeleteAdapter.PLAYING
            }

            else -> {}
        }
    }

    /**
     * The listeners are set at construction, so the state handlers react to every prepare that
     * follows.
     */
    init {
        mediaPlayer.setOnPreparedListener(OnPreparedHandler(this))
        mediaPlayer.setOnInfoListener(MediaInfoListener())
        mediaPlayer.setOnBufferingUpdateListener(BufferingListener())
        mediaPlayer.setOnCompletionListener(OnCompletionHandler(this))
        mediaPlayer.setOnErrorListener(OnErrorHandler(this))
        mediaPlayer.setOnSeekCompleteListener(OnSeekCompleteHandler(this))
        mediaPlayer.setOnVideoSizeChangedListener(VideoSizeListener())
    }

}
