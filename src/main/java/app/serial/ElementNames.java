/*
 * Iterable view of a descriptor's element names; each iterator call starts a new ElementIterator
 * at the first element.
 */
package app.serial;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class ElementNames implements Iterable<String>, KMappedMarker {
    public final SerialDescriptor descriptor;

    public ElementNames(SerialDescriptor serialDescriptor) {
        this.descriptor = serialDescriptor;
    }

    @Override
    public final Iterator<String> iterator() {
        return new ElementIterator(this.descriptor);
    }
}
