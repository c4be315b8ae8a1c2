/*
 * Immutable UI state for the playlist detail page; callers change it through copy.
 */
package app.playlist

import android.graphics.Bitmap

data class PlaylistDetailViewState(
    val name: String,
    val cover: String?,
    val count: Int,
    val backgroundBitmap: Bitmap? = null,
    val isEditAble: Boolean,
    val showCreatePlaylistDialog: Boolean = false,
    val showPlayListMoreDialog: Boolean = false,
    val showPlayListSortDialog: Boolean = false,
    val showDeleteTipDialog: Boolean = false,
    val fullBackgroundBitmap: Bitmap? = null,
) {
    /**
     * Lets the state be built with no arguments. count starts at -1, while PlaylistDetailPageInit
     * only ever writes 0 or more, so -1 marks state not yet filled from a playlist.
     */
    constructor(
        name: String = "",
        cover: String? = null,
        count: Int = -1,
        isEditAble: Boolean = true
    ) : this(
        name = name,
        cover = cover,
        count = count,
        backgroundBitmap = null,
        isEditAble = isEditAble,
        fullBackgroundBitmap = null
    )
}
