package app.intent2;

import app.compose.NavigationHelper;

public final class AddToPlaylistPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final AddToPlaylistPage INSTANCE = new AddToPlaylistPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public AddToPlaylistPage() {
        super("add_to_playlist");
    }
}
