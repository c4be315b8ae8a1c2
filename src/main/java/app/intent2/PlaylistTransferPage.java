package app.intent2;

import app.compose.NavigationHelper;

public final class PlaylistTransferPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final PlaylistTransferPage INSTANCE = new PlaylistTransferPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public PlaylistTransferPage() {
        super("playlist_transfer_page");
    }
}
