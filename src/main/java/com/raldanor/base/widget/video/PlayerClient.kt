/*
 * Wraps a lazily created MediaPlayerImpl behind the ShareAppInfo interface, forwarding each call
 * and giving zero, false or Pair(0, 0) while no player exists. Either start creates the player on
 * first use and hands it the shared playerState. release drops it, so a later start builds a fresh
 * one. Lifecycle events and music state drive resume, pause and release.
 */
package com.raldanor.base.widget.video

import ac.MediaPlayerImpl
import app.media.PlayerState
import ac.ShareAppInfo
import android.content.Context
import android.net.Uri
import android.view.Surface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import `in`.f1_2
import `in`.p0_2
import yb.LyricsSettings

class PlayerClient(private val isMusicPlaying: (() -> Boolean)? = null) :
    ShareAppInfo,
    LifecycleEventObserver {
    /**
     * Created lazily and passed to every MediaPlayerImpl this client builds, so observers keep the
     * same holder across release and restart.
     */
    val playerState: p0_2<PlayerState> by lazy { f1_2.b(PlayerState.IDLE) }
    private var iPlayer: ShareAppInfo? = null

    /**
     * 音乐开始播放时恢复已暂停的视频，音乐停止时暂停视频
     * */
    fun onMusicPlayStateChange(isPlaying: Boolean) {
        if (LyricsSettings.shouldFollowMusic()) {
            // Resumes only a player that is PAUSED, so an idle or never-started player is not
            // kicked into playback.
            if (isPlaying && (iPlayer is MediaPlayerImpl && (iPlayer as MediaPlayerImpl).state == PlayerState.PAUSED)) {
                this.resume()
            }
        }
        // This pause runs whatever shouldFollowMusic returns; only resuming depends on that
        // setting.
        if (!isPlaying) {
            this.pause()
        }
    }

    override val currentPosition: Int
        get() = iPlayer?.currentPosition ?: 0


    override val duration: Int
        get() = iPlayer?.duration ?: 0


    override val videoSize: Pair<Int, Int>
        get() = iPlayer?.videoSize ?: Pair(0, 0)

    override fun isPlaying(): Boolean = iPlayer?.isPlaying() ?: false


    override fun pause() {
        iPlayer?.pause()
    }

    override fun release() {
        iPlayer?.release()
        // Clearing the reference makes the next start create a new player instead of reusing a
        // released one.
        iPlayer = null
    }

    override fun reset() {
        iPlayer?.reset()
    }

    override fun resume() {
        iPlayer?.resume()
    }

    override fun seekTo(msec: Int) {
        iPlayer?.seekTo(msec)
    }

    override fun setLoop(isLoop: Boolean) {
        iPlayer?.setLoop(isLoop)
    }

    override fun setSurface(surface: Surface) {
        iPlayer?.setSurface(surface)
    }

    override fun start(context: Context, uri: Uri) {
        // A later start reuses the existing player.
        if (iPlayer == null) {
            iPlayer = MediaPlayerImpl(playerState)
        }
        iPlayer?.start(context, uri)
    }

    override fun start(url: String) {
        if (iPlayer == null) {
            iPlayer = MediaPlayerImpl(playerState)
        }
        iPlayer?.start(url)
    }


    override fun stop() {
        iPlayer?.stop()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // With no callback supplied, null ?: true makes ON_RESUME always resume.
                if (this@PlayerClient.isMusicPlaying?.invoke() ?: true) {
                    this.resume()
                }
            }

            Lifecycle.Event.ON_STOP -> {
                this.pause()
            }

            Lifecycle.Event.ON_DESTROY -> {
                this.release()
            }

            else -> {}
        }
    }
}
