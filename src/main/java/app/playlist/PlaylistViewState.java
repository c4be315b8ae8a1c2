/*
 * Immutable view state of the playlist screen, holding one flag for the create-playlist dialog,
 * with equality, hash and text all derived from it.
 */
package app.playlist;

import app.ads.MiscUtils2;

public final class PlaylistViewState {
    public final boolean showCreatePlaylistDialog;

    public PlaylistViewState() {
        // The default state has the create-playlist dialog hidden.
        this(false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof PlaylistViewState) && showCreatePlaylistDialog == ((PlaylistViewState) obj).showCreatePlaylistDialog;
    }

    @Override
    public final int hashCode() {
        // The state hashes like Boolean: 1231 when the dialog is shown and 1237 when it is hidden.
        return showCreatePlaylistDialog ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return MiscUtils2.appendToString(new StringBuilder("PlaylistViewState(showCreatePlaylistDialog="), showCreatePlaylistDialog, ')');
    }

    public PlaylistViewState(boolean showCreatePlaylistDialog) {
        this.showCreatePlaylistDialog = showCreatePlaylistDialog;
    }
}
