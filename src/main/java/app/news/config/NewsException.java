/*
 * Remote-config section fixed under "news" and named by the caller.
 */
package app.news.config;

import app.config4.RemoteConfigSection;

public class NewsException extends RemoteConfigSection {
    public NewsException(String name) {
        super("news", name);
    }
}
