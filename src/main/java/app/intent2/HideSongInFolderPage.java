package app.intent2;

import app.compose.NavigationHelper;

public final class HideSongInFolderPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final HideSongInFolderPage INSTANCE = new HideSongInFolderPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public HideSongInFolderPage() {
        super("hide_song_in_folder_page");
    }
}
