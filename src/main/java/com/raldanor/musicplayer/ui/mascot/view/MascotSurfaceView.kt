/*
 * Shows the mascot on a transparent SurfaceView whose surface sits above its window, and lets
 * MascotAction, the gesture dispatcher, draw it and respond to touches. hide starts a
 * HandlerThread frame loop driven by FrameLoopHandler, and show and release stop it. Each frame
 * runs through renderFrame, which locks the canvas, clears it, lets mascotAction draw and posts
 * the result. Drawing happens only while renderEnabled, set by MascotSurfaceCallback, is true.
 */
package com.raldanor.musicplayer.ui.mascot.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.os.HandlerThread
import android.os.Process
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import app.compose.logWarning
import app.mascot2.FrameLoopHandler
import app.mascot2.GestureOverlay
import app.mascot2.MascotAction
import app.mascot2.MascotActionFactory
import app.mascot2.MascotGestureListener
import app.mascot2.MascotSurfaceCallback
import app.mascot2.RenderWorker
import mascot.MascotGestureDispatcher
import mascot.MascotManager

@SuppressLint("ViewConstructor")
class MascotSurfaceView(context: Activity, gestureDispatcher: MascotGestureDispatcher) :
    SurfaceView(context), GestureOverlay {

    val mascotAction: MascotAction = gestureDispatcher
    /**
     * Built on first use by the factory that receives this view; it holds the running flag and the
     * render thread.
     */
    private val renderHandler: RenderWorker by lazy(MascotActionFactory(this))
    private val watcher = MascotSurfaceCallback(this)
    private var renderEnable = false

    /** Whether the surface may be drawn on; the surface callback sets it. */
    var renderEnabled: Boolean
        get() = renderEnable
        set(value) { renderEnable = value }

    /** Draws one frame (see renderFrame in the companion). */
    fun renderFrame() = renderFrame(this)
    private val gestureDetector = GestureDetector(context, MascotGestureListener(this))

    init {
        setBackgroundColor(Color.TRANSPARENT)
        // The surface is placed above the window, and its transparent format lets content beneath
        // show through the cleared areas.
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSPARENT)
        holder.addCallback(watcher)
    }

    override fun show() {
        // The flag is cleared first so a frame already queued returns at once; quitSafely still
        // runs messages that are due and drops delayed ones.
        renderHandler.running.set(false)
        renderHandler.thread?.quitSafely()
    }

    override fun hide() {
        // Returns while a loop is running, so repeated calls never start a second thread.
        if (renderHandler.running.get()) return
        renderHandler.running.set(true)
        val thread = HandlerThread("MascotRenderHandler", Process.THREAD_PRIORITY_URGENT_DISPLAY).apply {
            start()
        }
        // The thread is stored before the first empty message is posted, so show can quit it once
        // the loop is going.
        FrameLoopHandler(renderHandler, thread.looper).let {
            renderHandler.thread = thread
            it.sendEmptyMessage(0)
        }
    }

    override fun update() {
        // Detaches this view from its parent, if it has one; failures are ignored.
        runCatching { (parent as? ViewGroup)?.removeView(getView()) }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return event?.run {
            // Every ACTION_UP also calls onLongPress before the detector sees the event; the
            // detector's result is returned, and a null event goes to super.
            if (action == MotionEvent.ACTION_UP) mascotAction.onLongPress()
            gestureDetector.onTouchEvent(this)
        } ?: super.onTouchEvent(event)
    }

    override fun release() {
        // Stops rendering as show does, then unregisters the surface callback.
        show()
        holder.removeCallback(watcher)
    }

    override fun getView(): View {
        return this
    }

    companion object {
        // Draws one frame while rendering runs; a surface error stops rendering and closes the mascot
        fun renderFrame(view: MascotSurfaceView) {
            // Holds the view's monitor for the whole frame, so two renderFrame calls never draw at
            // the same time.
            synchronized(view) {
                if (!view.renderHandler.running.get()) return
                // onUp runs on every frame past the running check, but the matching onDown runs
                // only when a canvas was obtained.
                view.mascotAction.onUp()
                kotlin.runCatching {
                    // Locks only when the surface is valid and rendering is enabled; otherwise the
                    // result is null and nothing is drawn.
                    if (view.holder?.surface?.isValid == true && view.renderEnable) view.holder?.lockCanvas() else null
                }.onFailure {
                    it.printStackTrace()
                    logWarning("1Render error. $Unit", "MascotSurfaceView")
                    view.renderEnable = false
                    // A failed lock disables rendering and closes the mascot, so later frames skip
                    // drawing.
                    MascotManager.closeMascot(4)
                }.getOrNull()?.let {
                    try {
                        // Clears to transparent so the previous frame's pixels do not remain.
                        it.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                        view.mascotAction.onDraw(it)
                    } finally {
                        kotlin.runCatching {
                            // Posts only if the surface is still valid and rendering still
                            // enabled; a failure disables rendering and closes the mascot as
                            // above.
                            if (view.holder?.surface?.isValid == true && view.renderEnable) view.holder?.unlockCanvasAndPost(it)
                        }.onFailure {
                            it.printStackTrace()
                            logWarning("2Render error. $Unit", "MascotSurfaceView")
                            view.renderEnable = false
                            MascotManager.closeMascot(4)
                        }
                        view.mascotAction.onDown()
                    }
                }
            }
        }
    }
}
