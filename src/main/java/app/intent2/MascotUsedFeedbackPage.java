package app.intent2;

import app.compose.NavigationHelper;

public final class MascotUsedFeedbackPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final MascotUsedFeedbackPage INSTANCE = new MascotUsedFeedbackPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public MascotUsedFeedbackPage() {
        super("mascot_used_feed_back_page");
    }
}
