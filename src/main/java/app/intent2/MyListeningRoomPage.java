package app.intent2;

import app.compose.NavigationHelper;

public final class MyListeningRoomPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final MyListeningRoomPage INSTANCE = new MyListeningRoomPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public MyListeningRoomPage() {
        super("my_listening_room");
    }
}
