/*
 * Events for the playlist screen's dialogs and its play-all action, each a small value type whose
 * equality and hash come from its one flag, so receivers can compare events by content. The
 * flagged kinds hash like Boolean, 1231 for true and 1237 for false, and print as
 * Name(field=value).
 */
package app.playlist;

import app.ads.MiscUtils2;

public abstract class PlaylistDialogEvent {

    /**
     * This class overrides no equality method, so its instances compare by identity, and code that
     * matches on this event should use the shared INSTANCE.
     */
    public static final class EmptyEvent extends PlaylistDialogEvent {
        public static final EmptyEvent INSTANCE = new EmptyEvent();
    }

    public static final class PlayAll extends PlaylistDialogEvent {
        /**
         * This is the event's only state, so PlayAll(true) and PlayAll(false) are its two distinct
         * values.
         */
        public final boolean random;

        public PlayAll(boolean random) {
            this.random = random;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof PlayAll) && this.random == ((PlayAll) other).random;
        }

        @Override
        public final int hashCode() {
            return this.random ? 1231 : 1237;
        }

        @Override
        public final String toString() {
            return MiscUtils2.appendToString(new StringBuilder("PlayAll(random="), this.random, ')');
        }
    }

    /**
     * It carries no field, so every instance equals every other one. Its hash 1237 and its text
     * match those of PlaylistDialogState.ShowCreatePlaylistDialog with show false, although equals
     * does not accept that class.
     */
    public static final class HideCreatePlaylistDialog extends PlaylistDialogEvent {
        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof HideCreatePlaylistDialog)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return 1237;
        }

        @Override
        public final String toString() {
            return "ShowCreatePlaylistDialog(show=false)";
        }
    }

    public static final class ShowDeleteTipDialog extends PlaylistDialogEvent {
        /**
         * Equality and hash depend only on this flag, so two ShowDeleteTipDialog(true) events
         * compare equal even when they were created separately.
         */
        public final boolean show;

        public ShowDeleteTipDialog(boolean show) {
            this.show = show;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof ShowDeleteTipDialog) && this.show == ((ShowDeleteTipDialog) other).show;
        }

        @Override
        public final int hashCode() {
            return this.show ? 1231 : 1237;
        }

        @Override
        public final String toString() {
            return MiscUtils2.appendToString(new StringBuilder("ShowDeleteTipDialog(show="), this.show, ')');
        }
    }

    public static final class ShowPlayListMoreDialog extends PlaylistDialogEvent {
        /**
         * The event follows the same value rules as ShowDeleteTipDialog, keyed by this one flag.
         */
        public final boolean show;

        public ShowPlayListMoreDialog(boolean show) {
            this.show = show;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof ShowPlayListMoreDialog) && this.show == ((ShowPlayListMoreDialog) other).show;
        }

        @Override
        public final int hashCode() {
            return this.show ? 1231 : 1237;
        }

        @Override
        public final String toString() {
            return MiscUtils2.appendToString(new StringBuilder("ShowPlayListMoreDialog(show="), this.show, ')');
        }
    }

    public static final class ShowPlayListSortDialog extends PlaylistDialogEvent {
        /**
         * The event is compared and hashed by this flag alone, so instances with the same flag are
         * interchangeable for equals.
         */
        public final boolean show;

        public ShowPlayListSortDialog(boolean show) {
            this.show = show;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof ShowPlayListSortDialog) && this.show == ((ShowPlayListSortDialog) other).show;
        }

        @Override
        public final int hashCode() {
            return this.show ? 1231 : 1237;
        }

        @Override
        public final String toString() {
            return MiscUtils2.appendToString(new StringBuilder("ShowPlayListSortDialog(show="), this.show, ')');
        }
    }
}
