package app.intent2;

import app.compose.NavigationHelper;

public final class HideScanPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final HideScanPage INSTANCE = new HideScanPage();

    public HideScanPage() {
        super("hide_scan_page");
    }
}
