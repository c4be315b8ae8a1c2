/*
 * Loads the default cover drawable and passes the color found for it to ApplyMainColorCoroutine,
 * launched in the view model's scope. MainColorCoroutine starts this when the cover at its path
 * gives no color.
 */
package app.share

import androidx.compose.ui.graphics.Color
import app.dallezo.CoverImageSaver
import androidx.lifecycle.viewModelScope
import com.raldanor.musicplayer.R
import kotlinx.coroutines.launch

class GetMainColorCoroutine(
    val viewModel: ShareLyricsViewModel
) {
    suspend fun run() {
        val defaultCoverRes = R.drawable.icon_auto_convert_music_default
        val callback = GetMainColorCallback(viewModel)
        CoverImageSaver.loadWithCallback(defaultCoverRes, callback)
    }

    class GetMainColorCallback(
        val viewModel: ShareLyricsViewModel
    ) : (Color?, Any?) -> Unit {
        override fun invoke(color: Color?, coverId: Any?) {
            // The color can still be null here and is passed on unchanged. coverId is ignored.
            val resolvedColor = color
            viewModel.viewModelScope.launch {
                ApplyMainColorCoroutine(viewModel, resolvedColor).run()
            }
        }
    }
}
