/*
 * Wraps one KSerializer in an immutable field fixed at construction.
 */
package serialization;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder<T> {
    public final KSerializer<T> serializer;

    public SerializerHolder(KSerializer<T> serializer) {
        this.serializer = serializer;
    }
}
