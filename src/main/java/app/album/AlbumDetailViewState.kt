package app.album

import android.graphics.Bitmap

/**
 * Immutable state class for Compose - data class for automatic equality/copy
 */
public data class AlbumDetailViewState(
    val name: String = "",
    val cover: String? = null,
    val count: Int = 0,
    val backgroundBitmap: Bitmap? = null,
    val fullBackgroundBitmap: Bitmap? = null,
    val showSortDialog: Boolean = false
)
