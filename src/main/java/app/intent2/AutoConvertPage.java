package app.intent2;

import app.compose.NavigationHelper;

public final class AutoConvertPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final AutoConvertPage INSTANCE = new AutoConvertPage();

    public AutoConvertPage() {
        super("auto_convert");
    }
}
