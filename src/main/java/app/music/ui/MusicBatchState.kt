/*
 * Immutable screen state for whether the playlist and delete dialogs show, plus an optional
 * background bitmap.
 */
package app.music.ui

import android.graphics.Bitmap

data class MusicBatchState(
    val isShowAddToPlaylistDialog: Boolean = false,
    val isShowCreatePlaylistDialog: Boolean = false,
    val isShowMusicDeleteDialog: Boolean = false,
    val backgroundBitmap: Bitmap? = null,                // 背景图片
)
