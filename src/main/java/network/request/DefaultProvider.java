/*
 * Provider whose provide ignores the config and returns the inherited source, which its
 * constructor sets to null.
 */
package network.request;

import app.config2.ProcessConfig;
import app.network.ContentSource;

public final class DefaultProvider extends ProviderBase {

    @Override
    public final ContentSource provide(ProcessConfig config) {
        return source;
    }

    protected DefaultProvider() {
        super(null);
    }
}
