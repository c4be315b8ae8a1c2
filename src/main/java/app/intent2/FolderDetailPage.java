package app.intent2;

import app.compose.NavigationHelper;

public final class FolderDetailPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final FolderDetailPage INSTANCE = new FolderDetailPage();

    public FolderDetailPage() {
        super("folder_detail");
    }
}
