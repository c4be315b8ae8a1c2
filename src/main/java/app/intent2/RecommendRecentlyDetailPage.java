package app.intent2;

import app.compose.NavigationHelper;

public final class RecommendRecentlyDetailPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final RecommendRecentlyDetailPage INSTANCE = new RecommendRecentlyDetailPage();

    public RecommendRecentlyDetailPage() {
        super("recommend_recently_detail");
    }
}
