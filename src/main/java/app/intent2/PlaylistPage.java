package app.intent2;

import app.compose.NavigationHelper;

public final class PlaylistPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final PlaylistPage INSTANCE = new PlaylistPage();

    public PlaylistPage() {
        super("playlist");
    }
}
