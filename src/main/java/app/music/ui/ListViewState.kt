package app.music.ui

/**
 * State of a list screen: pull-to-refresh running, loading, empty, refresh allowed, network
 * error. ListViewState.java is this class as compiled (mask constructor, static copy with a keep
 * mask), which Kotlin callers can't build with named arguments; both forms are kept here.
 */
data class ListViewState(
    @JvmField val isPullRefresh: Boolean = false,
    @JvmField val isLoading: Boolean = false,
    @JvmField val showEmptyLayout: Boolean = false,
    @JvmField val refreshEnable: Boolean = true,
    @JvmField val showNetworkError: Boolean = false,
) {
    /** Bit 2 of the mask keeps isLoading false, bit 8 sets refreshEnable; the rest are false. */
    constructor(isLoading: Boolean, mask: Int) : this(
        false,
        if (mask and 2 != 0) false else isLoading,
        false,
        mask and 8 != 0,
        false
    )

    companion object {
        /**
         * Set bits of the mask keep the state's own value of that field (1 isPullRefresh,
         * 2 isLoading, 4 showEmptyLayout, 8 refreshEnable, 16 showNetworkError); the last two
         * otherwise become false.
         */
        @JvmStatic
        fun copy(
            state: ListViewState,
            isPullRefresh: Boolean,
            isLoading: Boolean,
            showEmptyLayout: Boolean,
            mask: Int
        ): ListViewState = ListViewState(
            if (mask and 1 != 0) state.isPullRefresh else isPullRefresh,
            if (mask and 2 != 0) state.isLoading else isLoading,
            if (mask and 4 != 0) state.showEmptyLayout else showEmptyLayout,
            if (mask and 8 != 0) state.refreshEnable else false,
            if (mask and 16 != 0) state.showNetworkError else false
        )
    }
}
