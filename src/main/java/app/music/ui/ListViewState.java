package app.music.ui;

/**
 * Immutable list-screen state with five flags. Equality and hashing cover all five.
 */
public final class ListViewState {
    public final boolean isLoading;
    public final boolean isPullRefresh;
    public final boolean refreshEnable;
    public final boolean showEmptyLayout;
    public final boolean showNetworkError;

    public ListViewState() {
        // Mask 31 sets bits 2 and 8. The default is therefore every flag false except
        // refreshEnable.
        this(false, 31);
    }

    // Set bits in the mask keep the current value of that field; the last two otherwise become false.
    public static ListViewState copy(ListViewState listViewState, boolean z8, boolean z9, boolean z10, int i) {
        if ((i & 1) != 0) {
            z8 = listViewState.isPullRefresh;
        }
        if ((i & 2) != 0) {
            z9 = listViewState.isLoading;
        }
        if ((i & 4) != 0) {
            z10 = listViewState.showEmptyLayout;
        }
        // For example, mask 24 keeps both of the last two flags, mask 8 keeps only refreshEnable,
        // and mask 0 clears both.
        boolean z11 = (i & 8) != 0 ? listViewState.refreshEnable : false;
        boolean z12 = (i & 16) != 0 ? listViewState.showNetworkError : false;
        return new ListViewState(z8, z9, z10, z11, z12);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListViewState)) {
            return false;
        }
        ListViewState listViewState = (ListViewState) obj;
        return this.isPullRefresh == listViewState.isPullRefresh && this.isLoading == listViewState.isLoading && this.showEmptyLayout == listViewState.showEmptyLayout && this.refreshEnable == listViewState.refreshEnable && this.showNetworkError == listViewState.showNetworkError;
    }

    @Override
    public int hashCode() {
        return ((((((((this.isPullRefresh ? 1231 : 1237) * 31) + (this.isLoading ? 1231 : 1237)) * 31) + (this.showEmptyLayout ? 1231 : 1237)) * 31) + (this.refreshEnable ? 1231 : 1237)) * 31) + (this.showNetworkError ? 1231 : 1237);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ListViewState(isPullRefresh=");
        sb.append(this.isPullRefresh);
        sb.append(", isLoading=");
        sb.append(this.isLoading);
        sb.append(", showEmptyLayout=");
        sb.append(this.showEmptyLayout);
        sb.append(", refreshEnable=");
        sb.append(this.refreshEnable);
        sb.append(", showNetworkError=");
        return sb.append(this.showNetworkError).append(')').toString();
    }

    /**
     * Only bits 2 and 8 of the mask are read. Bit 2 forces isLoading false and bit 8 turns
     * refreshEnable on. Pull-refresh, empty layout and network error always start false.
     */
    public ListViewState(boolean z8, int i) {
        this(false, (i & 2) != 0 ? false : z8, false, (i & 8) != 0, false);
    }

    /**
     * The argument order matches the field order.
     */
    public ListViewState(boolean z8, boolean z9, boolean z10, boolean z11, boolean z12) {
        this.isPullRefresh = z8;
        this.isLoading = z9;
        this.showEmptyLayout = z10;
        this.refreshEnable = z11;
        this.showNetworkError = z12;
    }
}
