package app.home

import android.graphics.Bitmap

/**
 * Defaults: no background bitmap, dialog hidden, not loading, not empty.
 */
data class RecommendViewState(
    val playlistBg: Bitmap? = null,
    val showCreatePlaylistDialog: Boolean = false,
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false,
    // The last-added section's header is shown while its songs load.
    val lastAddedHeaderShow: Boolean = false
)
