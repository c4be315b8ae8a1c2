/*
 * Asks CoverImageSaver for a color from the cover at path, and MainColorCallback routes the
 * result.
 */
package app.share

import androidx.compose.ui.graphics.Color
import app.dallezo.CoverImageSaver
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Coroutine to extract and apply main color from the cover at path
class MainColorCoroutine(
    val path: String,
    val viewModel: ShareLyricsViewModel
) {
    suspend fun run() {
        val callback = MainColorCallback(viewModel)
        CoverImageSaver.loadWithCallback(path, callback)
    }

    class MainColorCallback(val viewModel: ShareLyricsViewModel) : (Color?, Any?) -> Unit {
        override fun invoke(p1: Color?, p2: Any?) {
            // With no color, the default cover is tried next through GetMainColorCoroutine. A
            // color goes to ApplyDefaultColorCoroutine. Both run in viewModelScope because the
            // callback itself cannot suspend.
            if (p1 == null) {
                viewModel.viewModelScope.launch {
                    GetMainColorCoroutine(viewModel).run()
                }
            } else {
                viewModel.viewModelScope.launch {
                    ApplyDefaultColorCoroutine(viewModel, p1).run()
                }
            }
        }
    }
}
