package app.intent2;

import app.compose.NavigationHelper;

public final class EmptyPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final EmptyPage INSTANCE = new EmptyPage();

    public EmptyPage() {
        super("empty");
    }
}
