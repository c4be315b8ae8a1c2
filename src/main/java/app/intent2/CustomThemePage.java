package app.intent2;

import app.compose.NavigationHelper;

public final class CustomThemePage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final CustomThemePage INSTANCE = new CustomThemePage();

    public CustomThemePage() {
        super("custom_theme");
    }
}
