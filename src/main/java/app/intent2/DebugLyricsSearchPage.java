package app.intent2;

import app.compose.NavigationHelper;

public final class DebugLyricsSearchPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final DebugLyricsSearchPage INSTANCE = new DebugLyricsSearchPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public DebugLyricsSearchPage() {
        super("debug_lyrics_search_page");
    }
}
