/*
 * Immutable set of six dialog-visibility flags for the video list screen. A change means building
 * a new instance, either directly or through the static copy, where a mask picks which flags keep
 * their old values. Value equality lets holders of this state tell real changes from repeats.
 * equals, hashCode and toString each use all six flags in the order of the main constructor.
 */
package app.home;

import app.ads.MiscUtils2;

public final class VideoListState {
    public final boolean showAddToPlaylistDialog;
    public final boolean showCreateToPlaylistDialog;
    public final boolean showDeleteDialog;
    public final boolean showMoreDialog;
    public final boolean showSelectFileDialog;
    public final boolean showSetAsRingtoneDialog;

    /**
     * All six flags start false, through the int constructor.
     */
    public VideoListState() {
        this(0);
    }

    /**
     * Bit i set in the mask means "keep the existing value" for the i-th flag: 1 showMoreDialog, 2
     * showSetAsRingtoneDialog, 4 showDeleteDialog, 8 showAddToPlaylistDialog, 16
     * showCreateToPlaylistDialog, 32 showSelectFileDialog. For example, mask 62 replaces only
     * showMoreDialog.
     */
    public static VideoListState copy(VideoListState videoListState, boolean showMoreDialog, boolean showSetAsRingtoneDialog, boolean showDeleteDialog, boolean showAddToPlaylistDialog, boolean showCreateToPlaylistDialog, boolean showSelectFileDialog, int mask) {
        // Example: mask 5 is 1 plus 4, so it keeps showMoreDialog and showDeleteDialog from the
        // source and takes the other four flags from the arguments.
        if ((mask & 1) != 0) {
            showMoreDialog = videoListState.showMoreDialog;
        }
        if ((mask & 2) != 0) {
            showSetAsRingtoneDialog = videoListState.showSetAsRingtoneDialog;
        }
        if ((mask & 4) != 0) {
            showDeleteDialog = videoListState.showDeleteDialog;
        }
        if ((mask & 8) != 0) {
            showAddToPlaylistDialog = videoListState.showAddToPlaylistDialog;
        }
        if ((mask & 16) != 0) {
            showCreateToPlaylistDialog = videoListState.showCreateToPlaylistDialog;
        }
        if ((mask & 32) != 0) {
            showSelectFileDialog = videoListState.showSelectFileDialog;
        }
        // With mask 0 no field is read above, so this call is what makes a null source state
        // throw.
        videoListState.getClass();
        return new VideoListState(showMoreDialog, showSetAsRingtoneDialog, showDeleteDialog, showAddToPlaylistDialog, showCreateToPlaylistDialog, showSelectFileDialog);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoListState)) {
            return false;
        }
        VideoListState videoListState = (VideoListState) obj;
        // All six flags must match; null or any other type is never equal.
        if (this.showMoreDialog != videoListState.showMoreDialog || this.showSetAsRingtoneDialog != videoListState.showSetAsRingtoneDialog || this.showDeleteDialog != videoListState.showDeleteDialog || this.showAddToPlaylistDialog != videoListState.showAddToPlaylistDialog || this.showCreateToPlaylistDialog != videoListState.showCreateToPlaylistDialog || this.showSelectFileDialog != videoListState.showSelectFileDialog) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int i;
        int i2;
        int i3;
        int i4;
        int i5;
        // Folds the six flags in order, using 1231 for true and 1237 for false, multiplying by 31
        // between steps so that equal states hash alike. The sum exceeds the int range and wraps
        // around, which still gives a consistent value.
        int i6 = 1231;
        if (this.showMoreDialog) {
            i = 1231;
        } else {
            i = 1237;
        }
        int i7 = i * 31;
        if (this.showSetAsRingtoneDialog) {
            i2 = 1231;
        } else {
            i2 = 1237;
        }
        int i8 = (i7 + i2) * 31;
        if (this.showDeleteDialog) {
            i3 = 1231;
        } else {
            i3 = 1237;
        }
        int i9 = (i8 + i3) * 31;
        if (this.showAddToPlaylistDialog) {
            i4 = 1231;
        } else {
            i4 = 1237;
        }
        int i10 = (i9 + i4) * 31;
        if (this.showCreateToPlaylistDialog) {
            i5 = 1231;
        } else {
            i5 = 1237;
        }
        int i11 = (i10 + i5) * 31;
        if (!this.showSelectFileDialog) {
            i6 = 1237;
        }
        return i11 + i6;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("VideoListState(showMoreDialog=");
        sb.append(this.showMoreDialog);
        sb.append(", showSetAsRingtoneDialog=");
        sb.append(this.showSetAsRingtoneDialog);
        sb.append(", showDeleteDialog=");
        sb.append(this.showDeleteDialog);
        sb.append(", showAddToPlaylistDialog=");
        sb.append(this.showAddToPlaylistDialog);
        sb.append(", showCreateToPlaylistDialog=");
        sb.append(this.showCreateToPlaylistDialog);
        sb.append(", showSelectFileDialog=");
        return MiscUtils2.appendToString(sb, this.showSelectFileDialog, ')');
    }

    /**
     * Every flag starts false, whatever the argument.
     */
    public VideoListState(int mask) {
        this(false, false, false, false, false, false);
    }

    /**
     * Arguments map one to one onto fields in this order, and copy passes its values in the same
     * order.
     */
    public VideoListState(boolean showMoreDialog, boolean showSetAsRingtoneDialog, boolean showDeleteDialog, boolean showAddToPlaylistDialog, boolean showCreateToPlaylistDialog, boolean showSelectFileDialog) {
        this.showMoreDialog = showMoreDialog;
        this.showSetAsRingtoneDialog = showSetAsRingtoneDialog;
        this.showDeleteDialog = showDeleteDialog;
        this.showAddToPlaylistDialog = showAddToPlaylistDialog;
        this.showCreateToPlaylistDialog = showCreateToPlaylistDialog;
        this.showSelectFileDialog = showSelectFileDialog;
    }
}
