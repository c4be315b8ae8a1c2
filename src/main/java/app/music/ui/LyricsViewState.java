/*
 * Immutable set of three lyric-screen flags for network error, loading and search loading, with a
 * mask-driven copy helper, value equals and hashCode, and a readable toString.
 */
package app.music.ui;

public final class LyricsViewState {
    public final boolean showLoading;
    public final boolean showNetworkError;
    public final boolean showSearchLoading;

    public LyricsViewState() {
        // Mask 7 has bit 2 set, so the two-argument constructor forces showLoading to false and
        // every flag starts false.
        this(false, 7);
    }

    // Set bits in the mask keep the current value of that field.
    public static LyricsViewState copy(LyricsViewState lyricsViewState, boolean showNetworkError, boolean showLoading, boolean showSearchLoading, int mask) {
        // Example: copy(s, true, false, false, 6) sets showNetworkError to true and keeps
        // s.showLoading and s.showSearchLoading.
        if ((mask & 1) != 0) {
            showNetworkError = lyricsViewState.showNetworkError;
        }
        if ((mask & 2) != 0) {
            showLoading = lyricsViewState.showLoading;
        }
        if ((mask & 4) != 0) {
            showSearchLoading = lyricsViewState.showSearchLoading;
        }
        return new LyricsViewState(showNetworkError, showLoading, showSearchLoading);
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
        // With every flag false this is ((1237 * 31 + 1237) * 31) + 1237 = 1228341; true
        // contributes 1231 and false 1237.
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

    public LyricsViewState(boolean showLoading, int mask) {
        // Only bit 2 of the mask is read; when it is clear showLoading takes the argument, and the
        // other two flags are always false.
        this(false, (mask & 2) != 0 ? false : showLoading, false);
    }

    public LyricsViewState(boolean showNetworkError, boolean showLoading, boolean showSearchLoading) {
        this.showNetworkError = showNetworkError;
        this.showLoading = showLoading;
        this.showSearchLoading = showSearchLoading;
    }
}
