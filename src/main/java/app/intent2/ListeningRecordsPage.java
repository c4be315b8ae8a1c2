package app.intent2;

import app.compose.NavigationHelper;

public final class ListeningRecordsPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final ListeningRecordsPage INSTANCE = new ListeningRecordsPage();

    public ListeningRecordsPage() {
        super("listening_records_page");
    }
}
