/*
 * Immutable value holding two flags for an add-to-playlist dialog and a create-playlist dialog.
 * Equality and hashing cover exactly those two fields, so two states with the same flags compare
 * equal.
 */
package app.room;

import app.ads.MiscUtils2;

public final class AddPlaylistViewState {
    public final boolean showAddPlaylistDialog;
    public final boolean showCreatePlaylistDialog;

    /**
     * Both dialogs start hidden.
     */
    public AddPlaylistViewState() {
        this(false, false);
    }

    public AddPlaylistViewState(boolean showAddPlaylistDialog, boolean showCreatePlaylistDialog) {
        this.showAddPlaylistDialog = showAddPlaylistDialog;
        this.showCreatePlaylistDialog = showCreatePlaylistDialog;
    }

    @Override
    public final String toString() {
        return MiscUtils2.appendToString(new StringBuilder("AddPlaylistViewState(showAddPlaylistDialog=").append(this.showAddPlaylistDialog).append(", showCreatePlaylistDialog="), this.showCreatePlaylistDialog, ')');
    }

    @Override
    public final int hashCode() {
        // Uses 1231 for true and 1237 for false, the same values Boolean.hashCode uses. For
        // example, (true, false) gives 1231*31 + 1237 = 39398.
        return ((this.showAddPlaylistDialog ? 1231 : 1237) * 31) + (this.showCreatePlaylistDialog ? 1231 : 1237);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AddPlaylistViewState)) {
            return false;
        }
        AddPlaylistViewState state = (AddPlaylistViewState) other;
        if (this.showAddPlaylistDialog != state.showAddPlaylistDialog) {
            return false;
        }
        return this.showCreatePlaylistDialog == state.showCreatePlaylistDialog;
    }
}
