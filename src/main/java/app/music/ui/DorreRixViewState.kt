package app.music.ui

/**
 * Immutable fix-page dialog state. showUnFixReasonDialog is an int, not a flag.
 */
data class DorreRixViewState(
    @JvmField val showLyricsDialog: Boolean = false,
    @JvmField val showCoverDialog: Boolean = false,
    @JvmField val showAlbumDialog: Boolean = false,
    @JvmField val showUnFixReasonDialog: Int = -1,
) {

    // Both the no-arg and int constructors give all dialogs false and showUnFixReasonDialog
    // -1. The int is ignored.
    constructor(i: Int) : this(false, false, false, -1)

    companion object {
        // Set bits in the mask keep the current value of that field.
        @JvmStatic
        fun copy(dorreRixViewState: DorreRixViewState, showLyricsDialog: Boolean, showCoverDialog: Boolean, showAlbumDialog: Boolean, showUnFixReasonDialog: Int, mask: Int): DorreRixViewState {
            var showLyricsDialog = showLyricsDialog
            var showCoverDialog = showCoverDialog
            var showAlbumDialog = showAlbumDialog
            var showUnFixReasonDialog = showUnFixReasonDialog
            if ((mask and 1) != 0) {
                showLyricsDialog = dorreRixViewState.showLyricsDialog
            }
            if ((mask and 2) != 0) {
                showCoverDialog = dorreRixViewState.showCoverDialog
            }
            if ((mask and 4) != 0) {
                showAlbumDialog = dorreRixViewState.showAlbumDialog
            }
            if ((mask and 8) != 0) {
                showUnFixReasonDialog = dorreRixViewState.showUnFixReasonDialog
            }
            return DorreRixViewState(showLyricsDialog, showCoverDialog, showAlbumDialog, showUnFixReasonDialog)
        }
    }
}
