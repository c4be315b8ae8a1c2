package app.intent2;

import app.compose.NavigationHelper;

public final class ShareLyricsPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final ShareLyricsPage INSTANCE = new ShareLyricsPage();

    public ShareLyricsPage() {
        super("share_lyrics");
    }
}
