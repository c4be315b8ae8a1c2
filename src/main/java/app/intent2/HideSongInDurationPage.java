package app.intent2;

import app.compose.NavigationHelper;

public final class HideSongInDurationPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final HideSongInDurationPage INSTANCE = new HideSongInDurationPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public HideSongInDurationPage() {
        super("hide_song_in_duration_page");
    }
}
