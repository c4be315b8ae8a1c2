package app.intent2;

import app.compose.NavigationHelper;

public final class PlaylistDetailPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final PlaylistDetailPage INSTANCE = new PlaylistDetailPage();

    public PlaylistDetailPage() {
        super("playlist_detail");
    }
}
