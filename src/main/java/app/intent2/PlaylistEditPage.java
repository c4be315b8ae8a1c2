package app.intent2;

import app.compose.NavigationHelper;

public final class PlaylistEditPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final PlaylistEditPage INSTANCE = new PlaylistEditPage();

    public PlaylistEditPage() {
        super("playlist_edit");
    }
}
