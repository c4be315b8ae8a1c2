package app.music.ui

/**
 * Immutable list-screen state with five flags. Equality and hashing cover all five.
 */
data class ListViewState(
    @JvmField val isPullRefresh: Boolean = false,
    @JvmField val isLoading: Boolean = false,
    @JvmField val showEmptyLayout: Boolean = false,
    @JvmField val refreshEnable: Boolean = true,
    @JvmField val showNetworkError: Boolean = false,
) {

    /**
     * Only bits 2 and 8 of the mask are read. Bit 2 forces isLoading false and bit 8 turns
     * refreshEnable on. Pull-refresh, empty layout and network error always start false.
     */
    constructor(z8: Boolean, i: Int) : this(false, if ((i and 2) != 0) false else z8, false, (i and 8) != 0, false)

    companion object {
        // Set bits in the mask keep the current value of that field; the last two otherwise become false.
        @JvmStatic
        fun copy(listViewState: ListViewState, z8: Boolean, z9: Boolean, z10: Boolean, i: Int): ListViewState {
            var z8 = z8
            var z9 = z9
            var z10 = z10
            if ((i and 1) != 0) {
                z8 = listViewState.isPullRefresh
            }
            if ((i and 2) != 0) {
                z9 = listViewState.isLoading
            }
            if ((i and 4) != 0) {
                z10 = listViewState.showEmptyLayout
            }
            // For example, mask 24 keeps both of the last two flags, mask 8 keeps only refreshEnable,
            // and mask 0 clears both.
            val z11 = if ((i and 8) != 0) listViewState.refreshEnable else false
            val z12 = if ((i and 16) != 0) listViewState.showNetworkError else false
            return ListViewState(z8, z9, z10, z11, z12)
        }
    }
}
