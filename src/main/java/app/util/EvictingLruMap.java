/*
 * Map that caps its size by dropping its eldest entry after an insertion pushes it past maxSize,
 * and reports each dropped pair to an optional callback.
 */
package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EvictingLruMap<K, V> extends LinkedHashMap<K, V> {
    public final int maxSize;
    public final Function2<K, V, Unit> onEvicted;

    @SuppressWarnings("unchecked")
    public EvictingLruMap(int maxSize, Function2<? super K, ? super V, Unit> onEvicted) {
        this.maxSize = maxSize;
        this.onEvicted = (Function2<K, V, Unit>) onEvicted;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> it) {
        // With maxSize 2, a third put makes the size 3, so the first entry is reported and then
        // removed.
        boolean result = super.size() > this.maxSize;

        if (result) {
            Function2<K, V, Unit> onEvicted = this.onEvicted;
            if (onEvicted != null) {
                K userKey = it == null ? null : it.getKey();
                V userValue = it == null ? null : it.getValue();
                onEvicted.invoke(userKey, userValue);
            }
        }

        return result;
    }
}
