package app.home

import android.graphics.Bitmap

/**
 * Defaults: no background bitmap, dialog hidden, not loading, not empty.
 */
data class RecommendViewState(
    val playlistBg: Bitmap? = null,
    val showCratePlaylistDialog: Boolean = false,
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false
)
