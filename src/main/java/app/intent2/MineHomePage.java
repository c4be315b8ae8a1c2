package app.intent2;

import app.compose.NavigationHelper;

public final class MineHomePage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final MineHomePage INSTANCE = new MineHomePage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public MineHomePage() {
        super("mine_home_page");
    }
}
