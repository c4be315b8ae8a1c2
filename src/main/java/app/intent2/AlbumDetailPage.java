package app.intent2;

import app.compose.NavigationHelper;

public final class AlbumDetailPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final AlbumDetailPage INSTANCE = new AlbumDetailPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();
    /** The route without its arguments. */
    public static final String BASE_URL = route;

    public AlbumDetailPage() {
        super("album_detail");
    }
}
