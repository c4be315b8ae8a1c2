package app.intent2;

import app.compose.NavigationHelper;

public final class MusicPlayPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final MusicPlayPage INSTANCE = new MusicPlayPage();

    public MusicPlayPage() {
        super("music_play");
    }
}
