package app.route;

import app.compose.NavigationHelper;

public final class LoginPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final LoginPage INSTANCE = new LoginPage();

    public LoginPage() {
        super("login");
    }
}
