package app.intent2;

import app.compose.NavigationHelper;

public final class PlaylistTransferDetailPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final PlaylistTransferDetailPage INSTANCE = new PlaylistTransferDetailPage();

    public PlaylistTransferDetailPage() {
        super("playlist_transfer_detail_page");
    }
}
