package app.intent2;

import app.compose.NavigationHelper;

public final class RecommendPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final RecommendPage INSTANCE = new RecommendPage();

    public RecommendPage() {
        super("recommend");
    }
}
