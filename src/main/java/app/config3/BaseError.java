package app.config3;

import app.config4.RemoteConfigSection;
import app.json.ConfigReaders;

public class BaseError extends RemoteConfigSection {
    /**
     * The section is always "base"; only the key varies between instances.
     */
    public BaseError(String key) {
        super("base", key);
    }

    /** The remote values of this function, as the configs read them. */
    public final ConfigReaders getPrefs() {
        return getConfig();
    }
}
