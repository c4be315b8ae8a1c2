/*
 * Hosts the track visualizer's TextureView inside Compose and connects it to the player's capture
 * callbacks. TrackVisualizerView keeps a VisualizerViewModel in a view-model store under the key
 * "track_visualizer". The first time a play mode arrives, it builds the TextureView, a FrameSink
 * sized from the capture range, and one SceneRenderer shared by both. It then sets isVisible so
 * the view gets attached. TrackVisualizerViewOperator tears the model down and clears that store
 * once neither an ad nor a room is playing, and binds a lifecycle observer to the host lifecycle
 * while it stays composed.
 */
package app.music.visualizer

import android.media.audiofx.Visualizer
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.back.VisualizerLifecycleObserver
import app.intent2.HomePagerRouter
import com.raldanor.musicplayer.music.service.MusicClient
import kotlinx.coroutines.delay
import playback.isPlayMode
import render.FrameSink
import store.clearViewModelStore
import app.dallezo.rememberViewModelStoreOwner
import kotlin.math.min
import render.SceneRenderer

@Composable
fun TrackVisualizerView(mode: Int) {
    val visualizer: VisualizerViewModel =
        viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("track_visualizer", false))
    // Reruns on every mode change. A non-play mode releases the model and skips everything below.
    LaunchedEffect(mode) {
        if (!mode.isPlayMode()) {
            visualizer.release()
            return@LaunchedEffect
        }
        // A mode change during this wait cancels the effect and starts it over, so only a mode
        // that holds for half a second reaches the listener calls.
        delay(500)
        // Modes 5, 6 and 7 drop the listener; every other mode adds it.
        if (listOf(5, 6, 7).contains(mode)) {
            MusicClient.Holder.instance.removeVisualizerListener(visualizer)
        } else {
            MusicClient.Holder.instance.addVisualizerListener(visualizer)
        }
        // isActive limits the setup to once per view model; later modes only add or remove the
        // listener.
        if (!visualizer.isActive) {
            visualizer.isActive = true
            visualizer.textureView = TextureView(visualizer.contextSupplier)
            //要捕获的间隔，最大为1024
            val maxCaptureSize = Visualizer.getCaptureSizeRange()[1]
            // The sink gets half the smaller of the maximum capture size and 1024: a maximum of
            // 2048 gives 512, and a maximum of 512 gives 256.
            val frameSink = FrameSink(
                visualizer.contextSupplier,
                captureSize = min(maxCaptureSize, 1024) / 2,
                visualizer
            )
            visualizer.frameSink = frameSink
            visualizer.textureView?.setSurfaceTextureListener(frameSink)
            visualizer.textureView?.addOnLayoutChangeListener(VisualizerLayoutListener(visualizer))
            val renderer = SceneRenderer()
            visualizer.renderer = renderer
            // The view model and the sink hold the same renderer instance.
            visualizer.frameSink?.renderer = renderer
            // Set last, so the view is attached only after everything above is in place.
            visualizer.isVisible.value = true
        }
    }
    TrackVisualizerViewOperator(visualizer)
    if (visualizer.isVisible.value) {
        visualizer.textureView?.run {
            (parent as? ViewGroup)?.removeView(this)
            AndroidView(FrameLayoutFactory) { container: FrameLayout ->
                if (container.indexOfChild(this) == -1) {
                    runCatching {
                        container.addView(this)
                    }
                }
            }
        }
    }
}

@Composable
fun TrackVisualizerViewOperator(visualizer: VisualizerViewModel) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle
    LaunchedEffect(
        HomePagerRouter.musicInAdState,
        HomePagerRouter.roomPlayState
    ) {
        if (!HomePagerRouter.isAdOrRoomPlaying() && visualizer.isVisible.value) {
            // If either router state changes within these 200 ms, this run is cancelled before it
            // tears anything down.
            delay(200)
            visualizer.release()
            // This is the same key that TrackVisualizerView gives rememberViewModelStoreOwner, so
            // the next composition gets a new view model.
            clearViewModelStore("track_visualizer")
        }
    }
    DisposableEffect(lifecycle) {
        // A new observer is created for each lifecycle and removed when this effect is disposed.
        val observer = VisualizerLifecycleObserver(visualizer, 1)
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
            // Leaving composition while resumed brings no ON_PAUSE, so the observer gets it here and the
            // view model stops taking the player's captures; composed again, a fresh observer's ON_RESUME
            // takes them back.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                observer.onStateChanged(lifecycleOwner, Lifecycle.Event.ON_PAUSE)
            }
        }
    }
}
