package app.intent2;

import app.compose.NavigationHelper;

public final class ShareMusicPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final ShareMusicPage INSTANCE = new ShareMusicPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public ShareMusicPage() {
        super("share_music");
    }
}
