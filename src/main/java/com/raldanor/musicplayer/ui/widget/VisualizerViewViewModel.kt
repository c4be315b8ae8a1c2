/*
 * Owns a visualizer render view and the VisualizerManager that draws into it, and ties drawing to
 * playback. Construction sets up the shared paint and calls init, which after a short delay
 * replaces any earlier manager, binds a renderer by the surface or native-view path, and starts a
 * collector that resumes or pauses the manager as playback changes. createRender is the open hook
 * for a different renderer; destroy, run from onCleared, tears all of this down.
 */
package com.raldanor.musicplayer.ui.widget

import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import android.view.SurfaceView
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cg.Placeholder
import com.raldanor.musicplayer.ui.visualizer.core.NativeRenderView
import app.context.AppContext
import hh.RenderFailHandler
import hh.RenderTarget
import hh.VisualizerManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import oh.RenderBinding
import oh.RenderCommand
import ph.ClassicRenderer
import app.visualizer.Renderer
import app.intent2.MusicUtilsKt as PresetUtils
import rh.SurfaceRenderViewFactory
import app.music.MusicController as PlaybackRepository

open class VisualizerViewViewModel(val useSurface: Boolean = false) : ViewModel() {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Built on first access, so the surface or native choice follows useSurface as fixed at
     * construction.
     */
    val view: View by lazy {
        if (useSurface) {
            SurfaceRenderViewFactory.create()
        } else {
            NativeRenderView(AppContext.getContext())
        }
    }

    @JvmField
    var visualizerManager: VisualizerManager? = null

    @JvmField
    var job: Job? = null

    init {
        paint.strokeWidth = 5f
        paint.color = Color.WHITE
        init()
    }

    /**
     * Safe to repeat only in the sense that it releases the previous manager and cancels the
     * earlier playback collector before replacing them.
     */
    fun init() {
        viewModelScope.launch {
            delay(500)
            visualizerManager?.release()
            visualizerManager = VisualizerManager().also { it.start() }
            val view = view
            if (view is SurfaceView) {
                visualizerManager?.attachSurface(view, createRender())
            } else {
                visualizerManager?.let { manager ->
                    val renderView = view as NativeRenderView
                    val renderer = createRender()
                    val renderFail = RenderFailHandler
                    // Bind the renderer to the native view and switch the manager into the working state
                    synchronized(manager.lock) {
                        // With state 0 the binding is skipped and only logged; otherwise the view
                        // gets the renderer and the manager receives the bind event.
                        if (manager.state == 0) {
                            Log.e("Visualizer", "Can't start to work, invalid state: " + manager.state)
                        } else {
                            val mode = manager.mode
                            if (mode != 0 && mode == 1) {
                                Placeholder
                            }
                            renderView.setRender(renderer)
                            manager.renderHandler().send(
                                RenderCommand.RenderEvent(manager.config, RenderBinding(RenderTarget(renderView), renderer)),
                                renderFail
                            )
                            // Set inside the lock, so the new state is published together with the
                            // binding just sent.
                            manager.state = 2
                        }
                    }
                }
            }

            // Cancels the collector from an earlier init so only one reacts to playback changes.
            job?.cancel()
            job = viewModelScope.launch {
                PlaybackRepository.playingState().collect { playingState ->
                    if (PresetUtils.isPlaying(playingState)) {
                        onResume()
                    } else {
                        onPause()
                    }
                }
            }
        }
    }

    open fun createRender(): Renderer {
        return ClassicRenderer(paint)
    }

    public override fun onCleared() {
        super.onCleared()
        destroy()
    }

    fun destroy() {
        visualizerManager?.release()
        visualizerManager = null
        // Touching the lazy view here creates it if it was never accessed before.
        view.visibility = View.GONE
        job?.cancel()
    }

    fun onPause() {
        visualizerManager?.pause()
    }

    fun onResume() {
        visualizerManager?.resume()
    }
}
