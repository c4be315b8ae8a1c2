package app.intent2;

import app.compose.NavigationHelper;

public final class DebugRemoteConfigPage extends NavigationHelper.NavRoute {
    /**
     * Shared instance; the public constructor still lets callers create separate instances.
     */
    public static final DebugRemoteConfigPage INSTANCE = new DebugRemoteConfigPage();

    public DebugRemoteConfigPage() {
        super("debug_remote_config");
    }
}
