package app.intent2;

import app.compose.NavigationHelper;

public final class PlaylistTransferDetailPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final PlaylistTransferDetailPage INSTANCE = new PlaylistTransferDetailPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public PlaylistTransferDetailPage() {
        super("playlist_transfer_detail_page");
    }
}
