/*
 * Declares building an untyped result from a KClass and a raw element list.
 */
package serialization;

import kotlin.reflect.KClass;

import java.util.ArrayList;

public interface SerializerBuilder<T> {
    public Object build(KClass classRef, ArrayList elems);
}
