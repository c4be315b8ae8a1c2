/*
 * Owns a surface view and a visualizer manager that draws playback visualization onto it, plus a
 * Compose flag that is true only between init and destroy. init creates the view once, replaces
 * the manager with a fresh one attached with a randomly chosen renderer, and collects playback
 * visualizer states to reattach, pause or resume it. destroy, also run from onCleared, releases
 * the manager, hides and drops the view, and stops collection.
 */
package com.raldanor.musicplayer.ui.visualizer

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import hh.VisualizerManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ph.BarRenderer
import ph.LineRenderer
import app.visualizer.Renderer
import ph.WaveRenderer
import rh.VisualizerViewFactory
import app.music.MusicController as PlaybackRepository

class SurfaceVisualizerViewModel : ViewModel() {
    @SuppressLint("StaticFieldLeak")
    @JvmField
    var view: SurfaceView? = null

    private var job: Job? = null

    /**
     * A single paint shared by every renderer that randomRenders creates, so all styles draw with
     * a 5-pixel white anti-aliased stroke.
     */
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 5f
        color = android.graphics.Color.WHITE
    }


    var visualizerManager: VisualizerManager? = null

    /**
     * Compose reads this to decide whether to show the visualizer.
     */
    var invalidate by mutableStateOf(false)


    fun init() {
        if (view == null) {
            view = VisualizerViewFactory.create()

        }
        invalidate = true
        // 释放旧的管理器
        visualizerManager?.release()

        // 创建新的管理器
        visualizerManager = VisualizerManager().apply {
            initialize()
            view?.let {
                attach(
                    it,
                    randomRenders()
                )
            }

        }
        // Cancelling the previous collector keeps a repeated init from leaving two collectors
        // driving the manager.
        job?.cancel()
        job = viewModelScope.launch {
            PlaybackRepository.visualizerStates().collect {
                // 1 re-attaches a renderer, 2 resumes, 5 and 3 pause
                when (it) {
                    1 -> view?.let {
                        visualizerManager?.attach(
                            it,
                            randomRenders()

                        )
                    }

                    2 -> onResume()
                    5, 3 -> onPause()
                }
            }
        }
    }


    fun destroy() {
        visualizerManager?.release()
        visualizerManager = null
        // The view is hidden before the reference is dropped, so a still-attached view stops
        // showing.
        view?.visibility = View.GONE
        view = null
        job?.cancel()
        invalidate = false
    }

    // Detaches the view from its current parent before returning it
    fun getView(): SurfaceView? {
        // Removing it from its old parent lets the caller add the same view to a new container
        // without the parent-already-set error.
        return view?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            view
        }
    }

    override fun onCleared() {
        super.onCleared()
        destroy()

    }

    fun onPause() {
        visualizerManager?.pause()
    }

    fun onResume() {
        visualizerManager?.resume()
    }


    fun randomRenders(): Renderer {
        // The range 0..2 is inclusive, so each of the three renderers has an equal chance, and 2
        // falls to the line renderer.
        return when ((0..2).random()) {
            0 -> BarRenderer(
                paint

            )


            1 -> WaveRenderer(paint)
            else -> LineRenderer(
                paint,
                paint,
                false
            )

        }
    }

}
