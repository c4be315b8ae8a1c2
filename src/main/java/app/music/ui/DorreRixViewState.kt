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
        fun copy(dorreRixViewState: DorreRixViewState, z8: Boolean, z9: Boolean, z10: Boolean, i: Int, i4: Int): DorreRixViewState {
            var z8 = z8
            var z9 = z9
            var z10 = z10
            var i = i
            if ((i4 and 1) != 0) {
                z8 = dorreRixViewState.showLyricsDialog
            }
            if ((i4 and 2) != 0) {
                z9 = dorreRixViewState.showCoverDialog
            }
            if ((i4 and 4) != 0) {
                z10 = dorreRixViewState.showAlbumDialog
            }
            if ((i4 and 8) != 0) {
                i = dorreRixViewState.showUnFixReasonDialog
            }
            return DorreRixViewState(z8, z9, z10, i)
        }
    }
}
