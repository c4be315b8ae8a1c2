package app.intent2;

import app.compose.NavigationHelper;

public final class CreateRoomPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final CreateRoomPage INSTANCE = new CreateRoomPage();

    public CreateRoomPage() {
        super("create_room");
    }
}
