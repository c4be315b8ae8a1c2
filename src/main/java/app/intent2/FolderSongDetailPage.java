package app.intent2;

import app.compose.NavigationHelper;

public final class FolderSongDetailPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final FolderSongDetailPage INSTANCE = new FolderSongDetailPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public FolderSongDetailPage() {
        super("folder_song_detail_page");
    }
}
