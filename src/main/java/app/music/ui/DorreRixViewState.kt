package app.music.ui

/**
 * The fix page's dialogs: the matched lyrics, cover and album previews, and the "why not fixed"
 * reason dialog (unFixReason -1 hidden, 1 opened from ignore, 0 opened from undo).
 */
data class DorreRixViewState(
    @JvmField val showLyricsDialog: Boolean = false,
    @JvmField val showCoverDialog: Boolean = false,
    @JvmField val showAlbumDialog: Boolean = false,
    @JvmField val unFixReason: Int = -1,
) {
    val showUnFixReasonDialog: Int get() = unFixReason
}
