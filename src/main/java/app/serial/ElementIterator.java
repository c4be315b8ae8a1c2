/*
 * Read-only iterator over a descriptor's element names. It counts remaining down from
 * elementsCount and maps each step back to an ascending index; remove always throws.
 */
package app.serial;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class ElementIterator implements Iterator, KMappedMarker {
    public final SerialDescriptor descriptor;

    public int remaining;

    public ElementIterator(SerialDescriptor serialDescriptor) {
        this.descriptor = serialDescriptor;
        this.remaining = serialDescriptor.elementsCount();
    }

    @Override
    public final boolean hasNext() {
        return this.remaining > 0;
    }

    @Override
    public final Object next() {
        SerialDescriptor serialDescriptor = this.descriptor;
        // The post-decrement yields indices in order: with 3 elements, remaining 3, 2, 1 gives 0,
        // 1, 2.
        return serialDescriptor.getElementName(serialDescriptor.elementsCount() - this.remaining--);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
