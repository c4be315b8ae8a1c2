package app.intent2;

import app.compose.NavigationHelper;

public final class NewsListPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final NewsListPage INSTANCE = new NewsListPage();

    public NewsListPage() {
        super("news_list_page");
    }
}
