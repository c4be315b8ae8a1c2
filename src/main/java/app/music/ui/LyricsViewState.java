package app.music.ui;

/**
 * Immutable set of three lyrics-page flags. Equality and hashing cover all three.
 */
public final class LyricsViewState {
    public final boolean showLoading;
    public final boolean showNetworkError;
    public final boolean showSearchLoading;

    public LyricsViewState() {
        // With mask 7, bit 2 is set, so every flag starts false.
        this(false, 7);
    }

    // Set bits in the mask keep the current value of that field.
    public static LyricsViewState copy(LyricsViewState lyricsViewState, boolean z8, boolean z9, boolean z10, int i) {
        if ((i & 1) != 0) {
            z8 = lyricsViewState.showNetworkError;
        }
        if ((i & 2) != 0) {
            z9 = lyricsViewState.showLoading;
        }
        if ((i & 4) != 0) {
            z10 = lyricsViewState.showSearchLoading;
        }
        return new LyricsViewState(z8, z9, z10);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LyricsViewState)) {
            return false;
        }
        LyricsViewState lyricsViewState = (LyricsViewState) obj;
        return this.showNetworkError == lyricsViewState.showNetworkError && this.showLoading == lyricsViewState.showLoading && this.showSearchLoading == lyricsViewState.showSearchLoading;
    }

    @Override
    public int hashCode() {
        return (((this.showNetworkError ? 1231 : 1237) * 31) + (this.showLoading ? 1231 : 1237)) * 31 + (this.showSearchLoading ? 1231 : 1237);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LyricsViewState(showNetworkError=");
        sb.append(this.showNetworkError);
        sb.append(", showLoading=");
        sb.append(this.showLoading);
        sb.append(", showSearchLoading=");
        return sb.append(this.showSearchLoading).append(')').toString();
    }

    /**
     * Only bit 2 of the mask is read; when set, it forces showLoading to false. Network error and
     * search loading always start false.
     */
    public LyricsViewState(boolean z8, int i) {
        this(false, (i & 2) != 0 ? false : z8, false);
    }

    /**
     * The order is network error, then loading, then search loading. This does not match the field
     * declaration order.
     */
    public LyricsViewState(boolean z8, boolean z9, boolean z10) {
        this.showNetworkError = z8;
        this.showLoading = z9;
        this.showSearchLoading = z10;
    }
}
