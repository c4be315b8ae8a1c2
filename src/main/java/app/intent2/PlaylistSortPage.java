package app.intent2;

import app.compose.NavigationHelper;

public final class PlaylistSortPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final PlaylistSortPage INSTANCE = new PlaylistSortPage();

    public PlaylistSortPage() {
        super("playlist_sort");
    }
}
