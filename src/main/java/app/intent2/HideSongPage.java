package app.intent2;

import app.compose.NavigationHelper;

public final class HideSongPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final HideSongPage INSTANCE = new HideSongPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();
    /** The route without its arguments. */
    public static String getBasePath() {
        return route;
    }

    public HideSongPage() {
        super("hide_song_page");
    }
}
