/*
 * Hosts a view-model-owned visualizer view in a padded 50dp strip and drives its pause and resume
 * from two sources: the caller's resumeOrPause result, re-read as an effect key, and lifecycle
 * pause and resume events. The keyed store is removed whenever the ad-or-room check reads false.
 */
package playstyle

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.observeLifecycleEvents
import app.intent2.HomePagerRouter
import app.dallezo.ViewModelStores
import app.dallezo.rememberKeyedViewModelStoreOwner

@Composable
fun PlayStyleNineVisualizerView(resumeOrPause: () -> Boolean) {
    val vm: PurpleCyanGradientPainter = viewModel(
        viewModelStoreOwner = rememberKeyedViewModelStoreOwner("play_style_nine_visualizer", false)
    )
    // The effect reruns on each change of the ad-or-room result and drops the store registered
    // under the same key used above.
    LaunchedEffect(HomePagerRouter.isAdOrRoomPlaying()) {
        if(!HomePagerRouter.isAdOrRoomPlaying()){
            ViewModelStores.remove("play_style_nine_visualizer")
        }
    }

    // Set false after the first onResume and never reset, so every later resume calls vm.resume.
    val backgroundPlayState = remember { mutableStateOf(true) }
    LaunchedEffect(resumeOrPause()) {
        val isResume = resumeOrPause()
        if (isResume) {
            vm.resume()
        } else {
            vm.pause()
        }
    }

    observeLifecycleEvents(
        onPause = {
            vm.pause()
        },
        onResume = {
            // The first resume is left to the effect above
            if (!backgroundPlayState.value) {
                vm.resume()
            }
            backgroundPlayState.value = false
        },
    )

    AndroidView(
        factory = { context ->
            vm.view.apply {
                // The factory ignores the context and returns the view held by the view model,
                // sized to fill the modifier's area.
                layoutParams = android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        },
        modifier = Modifier
            .padding(horizontal = 44.dp)
            .fillMaxWidth()
            .height(50.dp)
    )
}
