package serialization;

import reflect.SerializerBaseClass;

import java.util.ArrayList;

/**
 * Uses raw types and returns Object, so callers must cast the result.
 */
public interface SerializerBuilder<T> {
    public Object build(SerializerBaseClass classRef, ArrayList elems);
}
