package serialization;

import reflect.SerializerBaseClass;

import serializer.KSerializer;

/**
 * Implementations build a KSerializer for the type described by SerializerBaseClass.
 */
public interface SerializerFactory<T> {
    public KSerializer<T> createSerializer(SerializerBaseClass<Object> type) ;
}
