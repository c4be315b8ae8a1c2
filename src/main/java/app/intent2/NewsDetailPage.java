package app.intent2;

import app.compose.NavigationHelper;

public final class NewsDetailPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final NewsDetailPage INSTANCE = new NewsDetailPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public NewsDetailPage() {
        super("news_detail_page");
    }
}
