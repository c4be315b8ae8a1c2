package app.intent2;

import app.compose.NavigationHelper;

public final class ArtistDetailPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final ArtistDetailPage INSTANCE = new ArtistDetailPage();

    public ArtistDetailPage() {
        super("artist_detail");
    }
}
