/*
 * Builds an empty float-valued table in its constructor, repeating the capacity setup of
 * IntIntHashMap.allocate: a positive requested capacity becomes at least 7, otherwise capacity is
 * 0 with the shared EMPTY_GROUP metadata. The sentinel byte is then marked, and a float array
 * sized to capacity holds the values.
 */
package app.collect;

public final class SmallFloatTable extends FloatTableBase {
    public SmallFloatTable() {
        int capacity = 0;
        int unloaded = HashTables.unloadedCapacity(0);
        if (unloaded > 0) {
            capacity = Math.max(7, HashTables.normalizeCapacity(unloaded));
        }
        this.capacity = capacity;
        long[] metadata;
        if (capacity == 0) {
            metadata = HashTables.EMPTY_GROUP;
        } else {
            metadata = new long[(androidx.appcompat.widget.c_2.b(capacity, 1, 7, 7) & -8) >> 3];
            kotlin.collections.ArraysKt.H(metadata, -9187201950435737472L);
        }
        this.metadata = metadata;
        // Mark the sentinel byte that ends the metadata table
        int sentinelGroup = capacity >> 3;
        long sentinelMask = 255L << ((capacity & 7) << 3);
        metadata[sentinelGroup] = metadata[sentinelGroup] & ~sentinelMask | sentinelMask;
        HashTables.maxLoad(this.capacity);
        this.values = new float[capacity];
    }
}
