/*
 * Holds a visualizer render view, a shared stroke paint and a nullable engine. Init starts an
 * async block on the view model scope. Pause and resume reach the engine only while it is set, and
 * onCleared releases it, hides the view and cancels job.
 */
package app.ui.widget

import android.graphics.Paint
import android.view.View
import android.view.SurfaceView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.context.AppContext
import app.visualizer.LinearBars
import app.visualizer.Renderer
import app.visualizer2.VisualizerEngine
import com.raldanor.musicplayer.ui.visualizer.core.NativeRenderView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class VisualizerViewModel(val useNativeRender: Boolean) : ViewModel() {
    @JvmField
    var job: Job? = null

    @JvmField
    internal var renderer: VisualizerEngine? = null

    val view: View by lazy {
        if (useNativeRender) SurfaceView(AppContext.getContext()) else NativeRenderView(AppContext.getContext())
    }

    @JvmField
    val paint = Paint(1)

    /** The view the styles' AndroidView frames hold (the same as [view]). */
    val renderView: View
        get() = view

    constructor() : this(false)

    init {
        this.paint.strokeWidth = 5.0f
        // A colour of -1 is opaque white.
        this.paint.color = -1
        viewModelScope.launch(block = VisualizerInitBlock(this))
    }

    open fun createRenderer(): Renderer {
        return LinearBars(this.paint)
    }

    fun pause() {
        val visualizerEngine = this.renderer
        visualizerEngine?.pause()
    }

    fun resume() {
        val visualizerEngine = this.renderer
        visualizerEngine?.resume()
    }

    public final override fun onCleared() {
        val visualizerEngine = this.renderer
        visualizerEngine?.release()
        // Clearing the field turns later pause and resume calls into no-ops.
        this.renderer = null
        // 8 is View.GONE, so the view is hidden and takes no layout space.
        view.visibility = 8
        val currentJob = this.job
        currentJob?.cancel(null)
    }
}
