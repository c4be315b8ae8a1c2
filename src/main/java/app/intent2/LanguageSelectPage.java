package app.intent2;

import app.compose.NavigationHelper;

public final class LanguageSelectPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final LanguageSelectPage INSTANCE = new LanguageSelectPage();

    public LanguageSelectPage() {
        super("language_select");
    }
}
