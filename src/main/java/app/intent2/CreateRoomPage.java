package app.intent2;

import app.compose.NavigationHelper;

public final class CreateRoomPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final CreateRoomPage INSTANCE = new CreateRoomPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public CreateRoomPage() {
        super("create_room");
    }
}
