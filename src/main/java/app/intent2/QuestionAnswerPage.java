package app.intent2;

import app.compose.NavigationHelper;

public final class QuestionAnswerPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final QuestionAnswerPage INSTANCE = new QuestionAnswerPage();

    public QuestionAnswerPage() {
        super("question_answer_page");
    }
}
