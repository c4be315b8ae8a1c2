/*
 * Keeps one process-wide set of string headers in a static concurrent map and hands them out as
 * request parameters.
 */
package app.config5;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ads.loader.ParamsProvider;


public final class HeaderStore implements ParamsProvider {
    public static final ConcurrentHashMap<String, String> headers;
    public static final HeaderStore INSTANCE = new HeaderStore();

    static {
        headers = new ConcurrentHashMap();
    }

    @Override
    public Map<String, String> getParams() {
        // Returns a fresh HashMap copy, so callers can change the result without changing the
        // shared store.
        return new java.util.HashMap<>(headers);
    }

    public static synchronized void putHeader(String key, String key2) {
        // A null value deletes the key instead, since ConcurrentHashMap does not accept null
        // values.
        if (key2 == null) {
            headers.remove(key);
        } else {
            headers.put(key, key2);
        }

    }
}
