package app.intent2;

import app.compose.NavigationHelper;

public final class RoomPlayHistoryPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final RoomPlayHistoryPage INSTANCE = new RoomPlayHistoryPage();

    public RoomPlayHistoryPage() {
        super("room_play_history");
    }
}
