package app.intent2;

import app.compose.NavigationHelper;

public final class RoomPlayHistoryPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final RoomPlayHistoryPage INSTANCE = new RoomPlayHistoryPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public RoomPlayHistoryPage() {
        super("room_play_history");
    }
}
