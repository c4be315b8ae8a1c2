package app.intent2;

import app.compose.NavigationHelper;

public final class RoomPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final RoomPage INSTANCE = new RoomPage();

    public RoomPage() {
        super("room");
    }
}
