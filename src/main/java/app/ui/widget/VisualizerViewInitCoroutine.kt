/*
 * After a half-second delay, replaces the view model's VisualizerEngine with a freshly initialized
 * one and attaches it to the current view. A SurfaceView is attached through start. Any other view
 * is attached as a NativeRenderView through an attach command on the engine's worker. The job that
 * pauses and resumes rendering from the player flow is then restarted. The renderer, view and job
 * fields of the view model are shared state that this rewrites, so view must already be set when
 * this runs.
 */
package app.ui.widget

import android.util.Log
import android.view.SurfaceView
import androidx.lifecycle.viewModelScope
import app.visualizer.render.RenderCommand
import app.visualizer2.NativeViewTarget
import app.visualizer2.EmptyErrorAction
import app.visualizer2.EmptyUnitAction
import app.visualizer2.NativeViewSurface
import app.visualizer2.VisualizerEngine
import com.raldanor.musicplayer.ui.visualizer.core.NativeRenderView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VisualizerViewInitCoroutine(val viewModel: VisualizerViewModel) {
    suspend fun run() {
        delay(500L)
        // Any previous engine is released before the new one is stored, so a repeated run does not
        // leave the old engine attached to the view model.
        viewModel.renderer?.release()
        val newBuilder = VisualizerEngine()
        newBuilder.initialize()
        viewModel.renderer = newBuilder
        viewModel.view
        when {
            // A SurfaceView goes through the engine's own start path. Every other view must be a
            // NativeRenderView, since the else branch casts to it unconditionally.
            viewModel.view is SurfaceView -> {
                viewModel.renderer?.start(
                    viewModel.view as SurfaceView,
                    viewModel.createRenderer(),
                    EmptyUnitAction
                )
            }
            else -> {
                val engine: VisualizerEngine? = viewModel.renderer
                if (engine != null) {
                    val nativeView: NativeRenderView = viewModel.view as NativeRenderView
                    val renderers = viewModel.createRenderer()
                    val onRenderFail = EmptyErrorAction
                    // State is checked and changed while holding engine.lock, so this attach
                    // cannot interleave with other code that takes the same lock.
                    synchronized(engine.lock) {
                        // With state 0 nothing is attached and the problem is only logged; any
                        // other state proceeds to attach.
                        if (engine.state == 0) {
                            Log.e("Visualizer", "Can't start to work, invalid state: " + engine.state)
                        } else {
                            // The view is given the renderers before the attach command is queued,
                            // so the view and the queued target share the same renderer list.
                            nativeView.setRender(renderers)
                            engine.worker().execute(
                                RenderCommand.Attach(engine.audioSource, NativeViewTarget(NativeViewSurface(nativeView), renderers)),
                                onRenderFail
                            )
                            // Updated inside the lock after the command is queued, so other
                            // holders of the lock see state 2 only once the attach has been
                            // submitted.
                            engine.state = 2
                        }
                    }
                }
            }
        }
        // Any earlier collection job is cancelled before a new one starts, so only one collector
        // drives pause and resume for this view model.
        viewModel.job?.cancel(null)
        viewModel.job = viewModel.viewModelScope.launch {
            VisualizerCollectCoroutine(viewModel).run()
        }
    }
}
