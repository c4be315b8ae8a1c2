package app.intent2;

import app.compose.NavigationHelper;

public final class HelpFeedbackPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final HelpFeedbackPage INSTANCE = new HelpFeedbackPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public HelpFeedbackPage() {
        super("help_feedback_page");
    }
}
