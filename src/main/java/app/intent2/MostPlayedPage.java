package app.intent2;

import app.compose.NavigationHelper;

public final class MostPlayedPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final MostPlayedPage INSTANCE = new MostPlayedPage();

    public MostPlayedPage() {
        super("most_played");
    }
}
