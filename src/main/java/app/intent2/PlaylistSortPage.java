package app.intent2;

import app.compose.NavigationHelper;

public final class PlaylistSortPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final PlaylistSortPage INSTANCE = new PlaylistSortPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public PlaylistSortPage() {
        super("playlist_sort");
    }
}
