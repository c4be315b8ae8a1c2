package app.intent2;

import app.compose.NavigationHelper;

public final class MineHomePage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final MineHomePage INSTANCE = new MineHomePage();

    public MineHomePage() {
        super("mine_home_page");
    }
}
