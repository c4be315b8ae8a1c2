/*
 * Picks a bitmap for the view model's cover and publishes it by copying uiState with the new cover
 * on the main dispatcher.
 */
package app.home

import android.graphics.Bitmap
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist
import ext.normalizeCoverName
import app.dallezo.CoverImageSaver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the playlist cover, falls back to the default playlist icon,
 * and puts the bitmap into the UI state on the main thread.
 */
private class BlurCoverCoroutine(val viewModel: RecommendViewModel, val playlist: Playlist) {
    suspend operator fun invoke(scope: CoroutineScope) {
        var loadedBitmap: Bitmap? = null
        val cover = playlist.normalizeCoverName
        // An empty normalized name skips the saved-image lookup and goes straight to the fallback
        // check.
        if (cover.isNotEmpty()) {
            loadedBitmap = CoverImageSaver.loadBitmap(cover)
        }
        // The default playlist icon is used only when coverIndex is not -1; otherwise a missing
        // cover leaves uiState untouched, so the previous cover stays.
        if (loadedBitmap == null && viewModel.coverIndex != -1) {
            loadedBitmap = CoverImageSaver.loadResourceBitmap(R.drawable.icon_playlist_default)
        }
        if (loadedBitmap != null) {
            withContext(Dispatchers.Main) {
                BlurCoverApplyEffect(viewModel, loadedBitmap)()
            }
        }
    }

    private class BlurCoverApplyEffect(
        private val viewModel: RecommendViewModel,
        private val bitmap: Bitmap?
    ) {
        operator fun invoke() {
            viewModel.uiState = viewModel.uiState.copy(cover = bitmap)
        }
    }

}
