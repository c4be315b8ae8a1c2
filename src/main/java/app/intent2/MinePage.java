package app.intent2;

import app.compose.NavigationHelper;

public final class MinePage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final MinePage INSTANCE = new MinePage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public MinePage() {
        super("mine");
    }
}
