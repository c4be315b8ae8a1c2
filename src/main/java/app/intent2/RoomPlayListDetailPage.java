package app.intent2;

import app.compose.NavigationHelper;

public final class RoomPlayListDetailPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final RoomPlayListDetailPage INSTANCE = new RoomPlayListDetailPage();

    public RoomPlayListDetailPage() {
        super("room_play_list_detail");
    }
}
