package app.intent2;

import app.compose.NavigationHelper;

public final class AddToPlaylistPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final AddToPlaylistPage INSTANCE = new AddToPlaylistPage();

    public AddToPlaylistPage() {
        super("add_to_playlist");
    }
}
