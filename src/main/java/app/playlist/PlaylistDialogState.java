/*
 * Dialog state of the playlist screen, with one variant recording whether the create-playlist
 * dialog is shown.
 */
package app.playlist;

import app.ads.MiscUtils2;

public abstract class PlaylistDialogState {

    public static final class ShowCreatePlaylistDialog extends PlaylistDialogState {
        /**
         * Equality and hash depend only on this flag, which gives two values: shown, with hash
         * 1231, and hidden, with hash 1237.
         */
        public final boolean show;

        public ShowCreatePlaylistDialog(boolean show) {
            this.show = show;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof ShowCreatePlaylistDialog) && this.show == ((ShowCreatePlaylistDialog) other).show;
        }

        @Override
        public final int hashCode() {
            return this.show ? 1231 : 1237;
        }

        @Override
        public final String toString() {
            return MiscUtils2.appendToString(new StringBuilder("ShowCreatePlaylistDialog(show="), this.show, ')');
        }
    }
}
