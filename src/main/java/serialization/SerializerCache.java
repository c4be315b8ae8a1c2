/*
 * Keeps a concurrent map from lists of FileRepository keys to Result-wrapped serializers, so a
 * stored entry can also be a failure.
 */
package serialization;

import kotlin.Result;

import kotlinx.serialization.KSerializer;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class SerializerCache<T> {
    public SerializerCache() {
        cache = new ConcurrentHashMap<List<FileRepository>, Result<KSerializer<T>>>();
    }
    public final ConcurrentHashMap<List<FileRepository>, Result<KSerializer<T>>> cache;
}
