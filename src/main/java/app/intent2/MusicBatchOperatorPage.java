package app.intent2;

import app.compose.NavigationHelper;

public final class MusicBatchOperatorPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final MusicBatchOperatorPage INSTANCE = new MusicBatchOperatorPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();
    /** The route without its arguments. */
    public static final String basePath = route;

    public MusicBatchOperatorPage() {
        super("music_batch_operator");
    }
}
