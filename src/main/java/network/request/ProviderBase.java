/*
 * Base for ContentProvider2 implementations that holds one ContentSource, fixed at construction,
 * for subclasses to return.
 */
package network.request;

import app.net.events.ContentProvider2;
import app.network.ContentSource;

public abstract class ProviderBase implements ContentProvider2 {

    public final ContentSource source;

    public ProviderBase(ContentSource source) {
        this.source = source;
    }
}
