package deeplink;

/**
 * Handler registered under the {@code "launcher"} source.
 */
public final class LauncherEntry extends deeplink.BaseSourceHandler {
    /**
     * Adds nothing beyond the fixed source key passed to BaseSourceHandler.
     */
    public LauncherEntry() {
        super("launcher");
    }
}
