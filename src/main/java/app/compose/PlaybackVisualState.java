/*
 * Two singleton states, show and hide. Compare them by instance through INSTANCE.
 */
package app.compose;

public abstract class PlaybackVisualState {

    public static final class ShowState extends PlaybackVisualState {

        public static final ShowState INSTANCE = new ShowState();
    }

    public static final class HideState extends PlaybackVisualState {

        public static final HideState INSTANCE = new HideState();
    }

}
