package app.intent2;

import app.compose.NavigationHelper;

public final class DorreRixPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final DorreRixPage INSTANCE = new DorreRixPage();

    public DorreRixPage() {
        super("fix_song");
    }
}
