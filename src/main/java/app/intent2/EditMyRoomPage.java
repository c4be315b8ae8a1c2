package app.intent2;

import app.compose.NavigationHelper;

public final class EditMyRoomPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final EditMyRoomPage INSTANCE = new EditMyRoomPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public EditMyRoomPage() {
        super("edit_my_room");
    }
}
