package app.intent2;

import app.compose.NavigationHelper;

public final class VideoPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final VideoPage INSTANCE = new VideoPage();

    public VideoPage() {
        super("video");
    }
}
