package app.intent2;

import app.compose.NavigationHelper;

public final class MinePage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final MinePage INSTANCE = new MinePage();

    public MinePage() {
        super("mine");
    }
}
