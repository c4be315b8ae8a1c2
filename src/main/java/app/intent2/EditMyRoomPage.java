package app.intent2;

import app.compose.NavigationHelper;

public final class EditMyRoomPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final EditMyRoomPage INSTANCE = new EditMyRoomPage();

    public EditMyRoomPage() {
        super("edit_my_room");
    }
}
