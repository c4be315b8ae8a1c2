package app.intent2;

import app.compose.NavigationHelper;

public final class DebugRemoteConfigPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final DebugRemoteConfigPage INSTANCE = new DebugRemoteConfigPage();
    /** The route, for Kotlin callers that read it from the class. */
    public static final String route = INSTANCE.getRoute();

    public DebugRemoteConfigPage() {
        super("debug_remote_config");
    }
}
