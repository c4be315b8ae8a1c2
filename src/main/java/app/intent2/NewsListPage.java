package app.intent2;

import app.compose.NavigationHelper;

public final class NewsListPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final NewsListPage INSTANCE = new NewsListPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public NewsListPage() {
        super("news_list_page");
    }
}
