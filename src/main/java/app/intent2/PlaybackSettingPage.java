package app.intent2;

import app.compose.NavigationHelper;

public final class PlaybackSettingPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final PlaybackSettingPage INSTANCE = new PlaybackSettingPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public PlaybackSettingPage() {
        super("playback_setting_page");
    }
}
