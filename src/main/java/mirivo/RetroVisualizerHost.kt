/*
 * Shows the visualizer's platform view inside Compose. showVisualizer gets a MiriVoDialog view
 * model whose store owner is keyed by the current lifecycle owner's hash code and the class name,
 * so each lifecycle owner gets its own instance. It pauses the visualizer on pause and resumes it
 * only when music is playing. It then hosts the view at the fixed size set by the modifier.
 */
package mirivo

import android.view.ViewGroup
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import app.music.MusicController
import app.compose.observeLifecycleEvents
import app.dallezo.rememberViewModelStoreOwner

@Composable
private fun RetroVisualizerHost(
    viewModel: MiriVoDialog,
    modifier: Modifier = Modifier,
) {
    AndroidView(
        modifier = modifier,
        factory = { _ ->
            viewModel.getView().apply {
                // The view is given wrap-content layout parameters before AndroidView attaches it.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    )
}

@Composable
internal fun showVisualizer() {
    viewModel<MiriVoDialog>(
        viewModelStoreOwner = rememberViewModelStoreOwner(
            "${LocalLifecycleOwner.current.hashCode()}_${MiriVoDialog::class.java.name}",
            true
        )
    ).let {
        observeLifecycleEvents(
            onPause = {
                it.pause()
            },
            onResume = {
                if (MusicController.isPlaying()) it.resume()
            },
        )
        // Height and width use the px extension on the literals.
        RetroVisualizerHost(
            viewModel = it, modifier =
                Modifier
                    .height(26.px)
                    .width(106.px)
        )
    }

}
