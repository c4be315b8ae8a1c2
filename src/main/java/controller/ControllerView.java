package controller;

/** The on-screen playback controls a video core can show over its surface. */
public interface ControllerView {
    /** The screen's configuration changed (e.g. rotation). */
    default void onConfigurationChanged() {
    }
}
