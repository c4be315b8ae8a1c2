package app.intent2;

import app.compose.NavigationHelper;

public final class AlbumPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final AlbumPage INSTANCE = new AlbumPage();

    public AlbumPage() {
        super("album");
    }
}
