package app.intent2;

import app.compose.NavigationHelper;

public final class HideSongInFolderPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final HideSongInFolderPage INSTANCE = new HideSongInFolderPage();

    public HideSongInFolderPage() {
        super("hide_song_in_folder_page");
    }
}
