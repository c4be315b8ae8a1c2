package app.route;

import app.compose.NavigationHelper;

public final class LoginPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final LoginPage INSTANCE = new LoginPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public LoginPage() {
        super("login");
    }
}
