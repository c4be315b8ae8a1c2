package app.intent2;

import app.compose.NavigationHelper;

public final class RoomPlayListDetailPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final RoomPlayListDetailPage INSTANCE = new RoomPlayListDetailPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public RoomPlayListDetailPage() {
        super("room_play_list_detail");
    }
}
