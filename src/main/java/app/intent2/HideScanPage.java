package app.intent2;

import app.compose.NavigationHelper;

public final class HideScanPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final HideScanPage INSTANCE = new HideScanPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public HideScanPage() {
        super("hide_scan_page");
    }
}
