package app.intent2;

import app.compose.NavigationHelper;

public final class MusicEqualizerPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final MusicEqualizerPage INSTANCE = new MusicEqualizerPage();

    public MusicEqualizerPage() {
        super("music_equalizer_page");
    }
}
