package serialization;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

/**
 * Implementations build a KSerializer for the type described by KClass.
 */
public interface SerializerFactory<T> {
    public KSerializer<T> createSerializer(KClass<Object> type) ;
}
