package app.intent2;

import app.compose.NavigationHelper;

public final class PersonalisePage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final PersonalisePage INSTANCE = new PersonalisePage();

    public PersonalisePage() {
        super("personalise_setting_page");
    }
}
