/*
 * Immutable grouping of a name, a URL and a string payload, all set once in the constructor.
 */
package app.ads;

import java.net.URL;

public final class RemoteSource {
    public final String name;
    public final URL url;
    public final String payload;

    public RemoteSource(String name, URL url, String payload) {
        this.name = name;
        this.url = url;
        this.payload = payload;
    }
}
