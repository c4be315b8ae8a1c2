package app.intent2;

import app.compose.NavigationHelper;

public final class PersonalisePage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final PersonalisePage INSTANCE = new PersonalisePage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public PersonalisePage() {
        super("personalise_setting_page");
    }
}
