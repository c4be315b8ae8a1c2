/*
 * Shows a 100 dp tall, full-width native visualizer surface in Compose, with its state kept in a
 * view model scoped to the current lifecycle owner. Switching to playing rebuilds the render task
 * and restarts collection of player states, while switching off releases the view model. Lifecycle
 * pause and resume events and brush changes act on that same render task and paint.
 */
package app.visualizer2

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.dpIntToPx
import app.compose.observeLifecycleEvents
import app.dallezo.rememberViewModelStoreOwner
import com.raldanor.base.utils.ScreenUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SurfaceVisualizerView(
    modifier: Modifier = Modifier,
    isPlaying: Boolean,
    brush: Brush? = null,
) {
    // Keying on the lifecycle owner's hash gives each owner its own view model instance.
    val key = "${LocalLifecycleOwner.current.hashCode()}_${SurfaceVisualizerViewModel::class.java.name}"
    val viewModelStoreOwner = rememberViewModelStoreOwner(key, true)
    val viewModel: SurfaceVisualizerViewModel = viewModel(viewModelStoreOwner = viewModelStoreOwner)
    val isPaused = remember { mutableStateOf(true) }

    LaunchedEffect(isPlaying) {
        if (!isPlaying){
            viewModel.release()
        } else {
            // A change of isPlaying during this wait cancels the effect before any render task is
            // built, so rapid toggles build nothing.
            delay(500)
            if (viewModel.surfaceView == null) {
                viewModel.surfaceView = createSurfaceView()
            }
            viewModel.isPlaying.value = true
            // The previous task is released here and the old collection job is cancelled below, so
            // a rebuild leaves a single task and a single collector running.
            viewModel.renderTask?.release()
            viewModel.renderTask = NativeRenderer().apply { initialize() }
            viewModel.surfaceView?.let {
                viewModel.renderTask?.start(it, viewModel.createRenderer(), EmptyUnitAction)
            }
            viewModel.renderJob?.cancel()
            viewModel.renderJob = viewModel.viewModelScope.launch {
                SurfaceVisualizerInitJob(viewModel)
            }
        }
    }

    observeLifecycleEvents(
        onPause = {
            viewModel.renderTask?.pause()
        },
        onResume = {
            // The first resume event does not resume rendering
            if (!isPaused.value) {
                viewModel.renderTask?.resume()
            }
            isPaused.value = false
        }
    )

    LaunchedEffect(brush) {
        // Only a ShaderBrush sets a shader; a null or any other brush leaves the paint unshaded.
        val b = brush as? ShaderBrush
        // The shader size is the real screen width by 100 dp, which matches the view's height.
        viewModel.paint.shader = b?.createShader(Size(
            width = ScreenUtils.getRealScreenWidth().toFloat(),
            height = dpIntToPx(100).toFloat(),
        ))
    }

    val isPlayingState = viewModel.isPlaying.value
    val surfaceView = viewModel.surfaceView
    if (surfaceView != null) {
        (surfaceView.parent as? ViewGroup)?.removeView(surfaceView)
        AndroidView(
            modifier = modifier.fillMaxWidth().height(100.dp),
            factory = SurfaceViewFactory,
            update = { view ->
                if (view.indexOfChild(surfaceView) == -1) {
                    view.removeAllViews()
                    val params = FrameLayout.LayoutParams(
                        -1, // width
                        dpIntToPx(100)
                    ).apply {
                        gravity = Gravity.BOTTOM
                    }
                    view.addView(surfaceView, params)
                }
            }
        )
    }
}
