package app.intent2;

import app.compose.NavigationHelper;

public final class FolderSongDetailPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final FolderSongDetailPage INSTANCE = new FolderSongDetailPage();

    public FolderSongDetailPage() {
        super("folder_song_detail_page");
    }
}
