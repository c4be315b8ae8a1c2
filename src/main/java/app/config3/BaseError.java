package app.config3;

import app.config4.RemoteConfigSection;

public class BaseError extends RemoteConfigSection {
    /**
     * The section is always "base"; only the key varies between instances.
     */
    public BaseError(String key) {
        super("base", key);
    }
}
