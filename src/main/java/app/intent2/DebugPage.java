package app.intent2;

import app.compose.NavigationHelper;

public final class DebugPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final DebugPage INSTANCE = new DebugPage();

    public DebugPage() {
        super("debug");
    }
}
