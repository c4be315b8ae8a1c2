package app.intent2;

import app.compose.NavigationHelper;

public final class QuestionAnswerPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final QuestionAnswerPage INSTANCE = new QuestionAnswerPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public QuestionAnswerPage() {
        super("question_answer_page");
    }
}
