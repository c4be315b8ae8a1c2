package app.intent2;

import app.compose.NavigationHelper;

public final class HideSettingsPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final HideSettingsPage INSTANCE = new HideSettingsPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public HideSettingsPage() {
        super("hide_settings_page");
    }
}
