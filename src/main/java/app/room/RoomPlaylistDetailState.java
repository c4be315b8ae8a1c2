/*
 * Immutable value holding three flags for a more dialog, a reporter dialog and a share dialog. It
 * offers a mask-driven copy that keeps chosen fields and replaces the rest. equals and hashCode
 * both cover all three flags in the same order.
 */
package app.room;

import app.ads.MiscUtils2;

public final class RoomPlaylistDetailState {
    public final boolean showMoreDialog;
    public final boolean showReporterDialog;
    public final boolean showShareDialog;

    public RoomPlaylistDetailState(boolean showMoreDialog, boolean showReporterDialog, boolean showShareDialog) {
        this.showMoreDialog = showMoreDialog;
        this.showReporterDialog = showReporterDialog;
        this.showShareDialog = showShareDialog;
    }

    /**
     * All three dialogs start hidden.
     */
    public RoomPlaylistDetailState() {
        this(false, false, false);
    }

    @Override
    public final String toString() {
        return MiscUtils2.appendToString(new StringBuilder("RoomPlaylistDetailState(showMoreDialog=")
                .append(this.showMoreDialog)
                .append(", showReporterDialog=")
                .append(this.showReporterDialog)
                .append(", showShareDialog="), this.showShareDialog, ')');
    }

    @Override
    public final int hashCode() {
        // Combines the fields with the usual times-31 scheme, using 1231 for true and 1237 for
        // false. With all flags false, ((1237*31 + 1237)*31) + 1237 = 1228341.
        return ((((this.showMoreDialog ? 1231 : 1237) * 31)
                + (this.showReporterDialog ? 1231 : 1237))
                * 31)
                + (this.showShareDialog ? 1231 : 1237);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RoomPlaylistDetailState)) {
            return false;
        }
        RoomPlaylistDetailState state = (RoomPlaylistDetailState) other;
        if (this.showMoreDialog != state.showMoreDialog) {
            return false;
        }
        if (this.showReporterDialog != state.showReporterDialog) {
            return false;
        }
        return this.showShareDialog == state.showShareDialog;
    }

    /**
     * Each set bit in mask keeps that field from state and ignores the matching argument: 0x1 for
     * the more dialog, 0x2 for the reporter dialog and 0x4 for the share dialog. For example, mask
     * 0x5 with showReporterDialog true keeps the more and share flags from state and sets the
     * reporter flag to true.
     */
    public static RoomPlaylistDetailState copy(RoomPlaylistDetailState state, boolean showMoreDialog, boolean showReporterDialog, boolean showShareDialog, int mask) {
        if ((mask & 0x1) != 0)
            showMoreDialog = state.showMoreDialog;
        if ((mask & 0x2) != 0)
            showReporterDialog = state.showReporterDialog;
        if ((mask & 0x4) != 0)
            showShareDialog = state.showShareDialog;
        // Dereferences state, so a null state throws even when mask is zero and no field was read.
        state.getClass();
        return new RoomPlaylistDetailState(showMoreDialog, showReporterDialog, showShareDialog);
    }
}
