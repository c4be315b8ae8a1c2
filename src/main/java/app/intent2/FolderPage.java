package app.intent2;

import app.compose.NavigationHelper;

public final class FolderPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final FolderPage INSTANCE = new FolderPage();

    public FolderPage() {
        super("folder");
    }
}
