/*
 * A process-wide singleton holding two lists of RegisteredListener, current items and pending
 * items. Callers read the pending list through a read-only view.
 */
package app.ads;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public final class ListenerRegistry {

    public static final ListenerRegistry instance = new ListenerRegistry();
    public final ArrayList<RegisteredListener> items;
    public final ArrayList<RegisteredListener> pendingItems;

    public ListenerRegistry() {
        this.pendingItems = new ArrayList<>();
        this.items = new ArrayList<>();
    }

    public final Collection<RegisteredListener> getPendingItems() {
        // The returned view reflects later changes to pendingItems but rejects modification made
        // through it.
        return Collections.unmodifiableCollection(pendingItems);
    }
}
