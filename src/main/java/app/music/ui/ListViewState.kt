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
    constructor(isLoading: Boolean, mask: Int) : this(false, if ((mask and 2) != 0) false else isLoading, false, (mask and 8) != 0, false)

    companion object {
        // Set bits in the mask keep the current value of that field; the last two otherwise become false.
        @JvmStatic
        fun copy(listViewState: ListViewState, isPullRefresh: Boolean, isLoading: Boolean, showEmptyLayout: Boolean, mask: Int): ListViewState {
            var isPullRefresh = isPullRefresh
            var isLoading = isLoading
            var showEmptyLayout = showEmptyLayout
            if ((mask and 1) != 0) {
                isPullRefresh = listViewState.isPullRefresh
            }
            if ((mask and 2) != 0) {
                isLoading = listViewState.isLoading
            }
            if ((mask and 4) != 0) {
                showEmptyLayout = listViewState.showEmptyLayout
            }
            // For example, mask 24 keeps both of the last two flags, mask 8 keeps only refreshEnable,
            // and mask 0 clears both.
            val refreshEnable = if ((mask and 8) != 0) listViewState.refreshEnable else false
            val showNetworkError = if ((mask and 16) != 0) listViewState.showNetworkError else false
            return ListViewState(isPullRefresh, isLoading, showEmptyLayout, refreshEnable, showNetworkError)
        }
    }
}
