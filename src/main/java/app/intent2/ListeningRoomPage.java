package app.intent2;

import app.compose.NavigationHelper;

public final class ListeningRoomPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final ListeningRoomPage INSTANCE = new ListeningRoomPage();

    public ListeningRoomPage() {
        super("listening_room");
    }
}
