package playstyle

import androidx.lifecycle.viewModelScope
import app.dallezo.CoverImageSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun BrushUpdateCoroutine(url: String?,viewModel: MusicPlayFullScreenViewModel) {
    // A null or empty url restores the default gradient stops without loading.
    if (url.isNullOrEmpty()) {
        viewModel.gradientStopsState.value = viewModel.gradientStops
        return
    }
    // The result is applied on Main, unless the cover has changed meanwhile. A null brush also
    // falls back to the defaults.
    CoverImageSaver.loadWithCallback(url) { _, brush ->
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            if (viewModel.currentCover == url) {
                viewModel.gradientStopsState.value = brush ?: viewModel.gradientStops
            }
        }
    }
}
