package app.intent2;

import app.compose.NavigationHelper;

public final class AboutPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final AboutPage INSTANCE = new AboutPage();

    public AboutPage() {
        super("about");
    }
}
