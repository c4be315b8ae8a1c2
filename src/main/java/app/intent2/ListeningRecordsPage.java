package app.intent2;

import app.compose.NavigationHelper;

public final class ListeningRecordsPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final ListeningRecordsPage INSTANCE = new ListeningRecordsPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public ListeningRecordsPage() {
        super("listening_records_page");
    }
}
