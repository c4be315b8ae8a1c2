package app.music.ui;

/**
 * Immutable fix-page dialog state. showUnFixReasonDialog is an int, not a flag.
 */
public final class DorreRixViewState {
    public final boolean showAlbumDialog;
    public final boolean showCoverDialog;
    public final boolean showLyricsDialog;
    public final int showUnFixReasonDialog;

    public DorreRixViewState() {
        // Both the no-arg and int constructors give all dialogs false and showUnFixReasonDialog
        // -1. The int is ignored.
        this(0);
    }

    public DorreRixViewState(int i) {
        this(false, false, false, -1);
    }

    // Set bits in the mask keep the current value of that field.
    public static DorreRixViewState copy(DorreRixViewState dorreRixViewState, boolean z8, boolean z9, boolean z10, int i, int i4) {
        if ((i4 & 1) != 0) {
            z8 = dorreRixViewState.showLyricsDialog;
        }
        if ((i4 & 2) != 0) {
            z9 = dorreRixViewState.showCoverDialog;
        }
        if ((i4 & 4) != 0) {
            z10 = dorreRixViewState.showAlbumDialog;
        }
        if ((i4 & 8) != 0) {
            i = dorreRixViewState.showUnFixReasonDialog;
        }
        return new DorreRixViewState(z8, z9, z10, i);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DorreRixViewState)) {
            return false;
        }
        DorreRixViewState dorreRixViewState = (DorreRixViewState) obj;
        return this.showLyricsDialog == dorreRixViewState.showLyricsDialog && this.showCoverDialog == dorreRixViewState.showCoverDialog && this.showAlbumDialog == dorreRixViewState.showAlbumDialog && this.showUnFixReasonDialog == dorreRixViewState.showUnFixReasonDialog;
    }

    @Override
    public int hashCode() {
        // The int is added raw, so the default of -1 contributes -1 to the hash.
        return ((((((this.showLyricsDialog ? 1231 : 1237) * 31) + (this.showCoverDialog ? 1231 : 1237)) * 31) + (this.showAlbumDialog ? 1231 : 1237)) * 31) + this.showUnFixReasonDialog;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DorreRixViewState(showLyricsDialog=");
        sb.append(this.showLyricsDialog);
        sb.append(", showCoverDialog=");
        sb.append(this.showCoverDialog);
        sb.append(", showAlbumDialog=");
        sb.append(this.showAlbumDialog);
        sb.append(", showUnFixReasonDialog=");
        return sb.append(this.showUnFixReasonDialog).append(')').toString();
    }

    public DorreRixViewState(boolean z8, boolean z9, boolean z10, int i) {
        this.showLyricsDialog = z8;
        this.showCoverDialog = z9;
        this.showAlbumDialog = z10;
        this.showUnFixReasonDialog = i;
    }
}
