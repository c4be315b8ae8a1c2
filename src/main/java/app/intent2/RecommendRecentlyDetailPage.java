package app.intent2;

import app.compose.NavigationHelper;

public final class RecommendRecentlyDetailPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final RecommendRecentlyDetailPage INSTANCE = new RecommendRecentlyDetailPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public RecommendRecentlyDetailPage() {
        super("recommend_recently_detail");
    }
}
