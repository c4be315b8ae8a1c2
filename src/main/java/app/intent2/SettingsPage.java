package app.intent2;

import app.compose.NavigationHelper;

public final class SettingsPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final SettingsPage INSTANCE = new SettingsPage();

    public SettingsPage() {
        super("settings");
    }
}
