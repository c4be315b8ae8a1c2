/*
 * Wraps a lazily created VideoPlayer and ties it to a lifecycle. Stop pauses, resume resumes when
 * the optional condition allows, and destroy releases the player and drops it. Both prepare
 * methods create the player on first use with this controller's state flow, so every player it
 * makes reports into the same flow. Other calls do nothing while no player exists.
 */
package app.media

import android.content.Context
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow

class VideoController(private val resumeCondition: (() -> Boolean)? = null) :
    LifecycleEventObserver {

    var player: VideoPlayer? = null

    private val stateFlowHolder by lazy { MutableStateFlow(DeleteAdapter.IDLE) }

    /**
     * Exposes the flow the players write to; it starts at IDLE.
     */
    @Suppress("UNCHECKED_CAST")
    val stateFlow: MutableStateFlow<DeleteAdapter>
        get() = stateFlowHolder as MutableStateFlow<DeleteAdapter>
    val videoSize: Pair<Int, Int>
        get() = player?.videoSize ?: (0 to 0)

    val isPlaying: Boolean
        get() = player?.isPlaying == true

    fun pause() {
        player?.pause()
    }

    /**
     * Dropping the reference lets a later prepare build a fresh player, because a released player
     * would ignore prepare calls.
     */
    fun release() {
        player?.release()
        player = null
    }

    fun resume() {
        player?.resume()
    }

    fun setLooping() {
        player?.setLooping()
    }

    fun prepare(context: Context, uri: Uri) {
        if (player == null) {
            player = VideoPlayer(stateFlow)
        }
        player?.prepareFromUri(context, uri)
    }

    fun prepareUrl(url: String) {
        if (player == null) {
            player = VideoPlayer(stateFlow)
        }
        player?.prepareFromUrl(url)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                pause()
            }

            Lifecycle.Event.ON_RESUME -> {
                // Without a condition, playback always resumes
                if (resumeCondition?.invoke() != false) {
                    resume()
                }
            }

            Lifecycle.Event.ON_DESTROY -> {
                release()
            }

            else -> {}
        }
    }

}
