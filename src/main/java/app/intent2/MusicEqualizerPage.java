package app.intent2;

import app.compose.NavigationHelper;

public final class MusicEqualizerPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final MusicEqualizerPage INSTANCE = new MusicEqualizerPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public MusicEqualizerPage() {
        super("music_equalizer_page");
    }
}
