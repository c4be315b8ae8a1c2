/*
 * Extends KSerializer with the serializers for child elements and for type parameters.
 */
package serialization;

import kotlinx.serialization.KSerializer;

public interface GeneratedSerializer<T>extends KSerializer<T> {
    public KSerializer<?>[] childSerializers();
    public KSerializer<?>[] typeParametersSerializers();
}
