/*
 * Immutable pair of flags for the game list screen, covering the loading indicator and the
 * no-network dialog, with value equality.
 */
package game.ui;

public final class GameListViewState {

    public final boolean showLoading;
    public final boolean showNoNetDialog;

    public GameListViewState() {
        this(0);
    }

    /**
     * The int is ignored; this constructor and the no-arg one both give loading on and the dialog
     * off.
     */
    public GameListViewState(int unused) {
        this(true, false);
    }

    public GameListViewState(boolean showLoading, boolean showNoNetDialog) {
        this.showLoading = showLoading;
        this.showNoNetDialog = showNoNetDialog;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GameListViewState)) {
            return false;
        }
        GameListViewState other = (GameListViewState)obj;
        boolean result;
        if (this.showLoading != other.showLoading) {
            result = false;
        } else {
            result = this.showNoNetDialog == other.showNoNetDialog;
        }

        return result;
    }

    public final int hashCode() {
        // Uses the usual boolean hashes, 1231 for true and 1237 for false, combined as 31 times
        // the loading hash plus the dialog hash; the default state gives 1231*31 + 1237 = 39398.
        return (this.showNoNetDialog ? 1231 : 1237) + (this.showLoading ? 1231 : 1237) * 31;
    }

    public final String toString() {
        return "GameListViewState(showLoading=" + this.showLoading + ", showNoNetDialog=" + this.showNoNetDialog + ')';
    }


}
