/*
 * Shows a video on a SurfaceView inside a FrameLayout and drives playback through a
 * VideoController. When the surface is created, it prepares the source if auto play is on and
 * nothing is playing, then sets looping and hands the surface to the player. The source can be a
 * URL string or a raw resource id. With fitting on, it collects the player state on the main
 * thread, pausing when the play condition fails and enlarging the surface once for portrait
 * videos. The player is released and the collecting job cancelled both when the surface is
 * destroyed and when the view is detached.
 */
package com.raldanor.base.widget.video

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.media.DeleteAdapter as PlayerState
import app.media.VideoController
import app.util.AppScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class CommonVideoView(
    private val source: Any,
    private val autoPlay: Boolean,
    context: Context,
    private val fitVideo: Boolean,
    private val playCondition: (() -> Boolean)?
) : FrameLayout(context), SurfaceHolder.Callback {

    // Bit 2 of flag turns auto play off, bit 8 turns video fitting off
    constructor(
        url: String,
        context: Context,
        fitVideo: Boolean,
        flag: Int,
    ) : this(
        source = url,
        autoPlay = (flag and 2) == 0,
        context = context,
        fitVideo = (flag and 8) == 0 && fitVideo,
        playCondition = null
    )

    private val surfaceView = SurfaceView(context)
    val playerClient = VideoController(playCondition)
    /**
     * Set once the portrait stretch is done, so later state emissions leave the size alone; it is
     * never reset, so a recreated surface keeps the earlier size.
     */
    private var sizeApplied = false
    private var surfaceJob: Job? = null

    init {
        surfaceView.holder.addCallback(this)
        addView(surfaceView)
        // The controller only observes the lifecycle when the context is an AppCompatActivity; any
        // other context fails the cast and runCatching drops the error.
        runCatching {
            (context as AppCompatActivity).lifecycle.addObserver(playerClient)
        }
    }

    val isActive: Boolean
        get() {
            val state = playerClient.stateFlow.value
            // True for any state outside the five listed here, such as PLAYING.
            return state != PlayerState.IDLE && state != PlayerState.PREPARING && state != PlayerState.PREPARED && state != PlayerState.RELEASED && state != PlayerState.ERROR
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        playerClient.release()
        runCatching {
            (context as AppCompatActivity).lifecycle.removeObserver(playerClient)
        }
        surfaceJob?.cancel(null)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        if (!playerClient.isPlaying && autoPlay) {
            // A source that is neither String nor Int is not prepared, though looping is still
            // set.
            when (source) {
                is String -> playerClient.prepareUrl(source)
                is Int -> playerClient.prepare(context, Uri.parse("android.resource://${context.packageName}/$source"))
            }
            playerClient.setLooping()
        }
        playerClient.player?.setSurface(holder.surface)
        if (fitVideo) {
            surfaceJob = AppScopes.scope.launch(Dispatchers.Main) {
                playerClient.stateFlow.collectLatest {
                    // This pause check only runs inside the fitting job, so with fitVideo false it
                    // is never made here.
                    if (it == PlayerState.PLAYING && playCondition != null && !playCondition.invoke()) {
                        playerClient.pause()
                    }
                    if (!sizeApplied) {
                        val size = playerClient.videoSize
                        val width = size.first
                        val height = size.second
                        // Stretch the surface so that a portrait video fills the view
                        if (width != 0 && height != 0 && height > width) {
                            runCatching {
                                val svWidth = surfaceView.width
                                val svHeight = surfaceView.height
                                val params = surfaceView.layoutParams
                                // Example: view 1080x2400, video 720x1280 gives 2400*720=1728000 >
                                // 1080*1280=1382400, so width becomes 2400*720/1280=1350, wider
                                // than the view; integer division truncates.
                                if (svHeight * width > svWidth * height) {
                                    params.width = svHeight * width / height
                                } else {
                                    params.height = svWidth * height / width
                                }
                                surfaceView.layoutParams = params
                            }
                            // Set even if the resize threw, so it is not retried.
                            sizeApplied = true
                        }
                    }
                }
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        playerClient.release()
        surfaceJob?.cancel(null)
    }
}
