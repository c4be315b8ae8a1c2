package app.intent2;

import app.compose.NavigationHelper;

public final class NewsDetailPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final NewsDetailPage INSTANCE = new NewsDetailPage();

    public NewsDetailPage() {
        super("news_detail_page");
    }
}
