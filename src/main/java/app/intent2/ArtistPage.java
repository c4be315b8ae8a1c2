package app.intent2;

import app.compose.NavigationHelper;

public final class ArtistPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final ArtistPage INSTANCE = new ArtistPage();

    public ArtistPage() {
        super("artist");
    }
}
