/*
 * Loads a blurred cover for the playlist on the IO dispatcher, falling back to the default
 * playlist drawable when no bitmap results, then passes any bitmap to BlurCoverUpdate on the Main
 * dispatcher.
 */
package com.raldanor.musicplayer.ui.home

import android.graphics.Bitmap
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import image.BlurTransform
import blur.BlurOptions

class BlurCoverLoader(private val playlist: Playlist, private val viewModel: RecommendViewModel) {
    suspend fun load() {
        val coverUrl = AppUtils.coverUrl(playlist)
        // An empty cover URL skips the load, so cover starts null and only the fallback can supply
        // a bitmap.
        var cover: Bitmap? = if (coverUrl.isEmpty()) {
            null
        } else {
            val options = BlurOptions(0.00f, 0.25f, 1)
            withContext(Dispatchers.IO, BlurTransform(coverUrl, 360, options))
        }
        // Fall back to the default playlist artwork when no cover could be loaded
        if (cover == null && viewModel.defaultPlaylistCover != -1) {
            // Reached only when the first attempt gave null and defaultPlaylistCover is not -1.
            val options = BlurOptions(0.00f, 0.25f, 1)
            cover = withContext(Dispatchers.IO, BlurTransform(R.drawable.icon_playlist_default, -1, options))
        }
        // If both attempts give null, viewState is left unchanged.
        cover?.let {
            withContext(Dispatchers.Main) {
                BlurCoverUpdate(viewModel, it).update()
            }
        }
    }
}
