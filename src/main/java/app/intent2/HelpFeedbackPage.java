package app.intent2;

import app.compose.NavigationHelper;

public final class HelpFeedbackPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final HelpFeedbackPage INSTANCE = new HelpFeedbackPage();

    public HelpFeedbackPage() {
        super("help_feedback_page");
    }
}
