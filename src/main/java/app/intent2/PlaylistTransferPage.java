package app.intent2;

import app.compose.NavigationHelper;

public final class PlaylistTransferPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final PlaylistTransferPage INSTANCE = new PlaylistTransferPage();

    public PlaylistTransferPage() {
        super("playlist_transfer_page");
    }
}
