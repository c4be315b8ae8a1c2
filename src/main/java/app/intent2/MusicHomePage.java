package app.intent2;

import app.compose.NavigationHelper;

public final class MusicHomePage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final MusicHomePage INSTANCE = new MusicHomePage();

    public MusicHomePage() {
        super("music_home");
    }
}
