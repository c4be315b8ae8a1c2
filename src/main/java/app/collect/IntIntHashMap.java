/*
 * Open-addressing map from int keys to int values, stored as parallel keys and values arrays plus
 * a metadata array that packs one byte per slot, eight to a long. A key's hash splits into a probe
 * start and a 7-bit tag. put scans eight-byte groups along a probe sequence and confirms each tag
 * hit by comparing keys; if the key is absent, it claims a slot from findFreeSlot. When growthLeft
 * runs out, put either rebuilds the metadata in place or reallocates through allocate and
 * reinserts every entry. capacity doubles as the probe mask, and metadata keeps a sentinel byte at
 * index capacity.
 */
package app.collect;

public final class IntIntHashMap extends IntIntMapBase {
    /**
     * Budget of 128-marked slots put may still fill before it must rehash or grow; clear, allocate
     * and the in-place rehash reset it to HashTables.maxLoad minus size.
     */
    public int growthLeft;
    public IntIntHashMap() {
        allocate(HashTables.unloadedCapacity(6));
    }

    /**
     * Empties the map without shrinking it: size drops to 0 and growthLeft becomes the full
     * maxLoad of the current capacity; metadata words are rewritten only when they are not the
     * shared EMPTY_GROUP.
     */
    public final void clear() {
        this.size = 0;
        long[] metadata = this.metadata;
        if (metadata != HashTables.EMPTY_GROUP) {
            kotlin.collections.ArraysKt.H(metadata, -9187201950435737472L);
            long[] current = this.metadata;
            int capacity = this.capacity;
            int sentinelGroup = capacity >> 3;
            // The sentinel is the byte at index capacity: for capacity 15 that is word 1 at shift
            // (15 & 7) << 3 = 56, its top byte, set to 255.
            long sentinelMask = 255L << ((capacity & 7) << 3);
            current[sentinelGroup] = current[sentinelGroup] & ~sentinelMask | sentinelMask;
        }
        this.growthLeft = HashTables.maxLoad(this.capacity) - this.size;
    }

    /**
     * Walks the same probe sequence as put, starting from hash & capacity, and returns the lowest
     * accepted byte in the first group that has one; callers pass h1, and the table must contain
     * such a byte or the loop never ends.
     */
    public final int findFreeSlot(int hash) {
        int capacity = this.capacity;
        int probeOffset = hash & capacity;
        int probeIndex = 0;
        while (true) {
            long[] metadata = this.metadata;
            int groupIndex = probeOffset >> 3;
            int shift = (probeOffset & 7) << 3;
            // Eight metadata bytes starting at probeOffset
            long group = ((metadata[groupIndex + 1] << (64 - shift)) & ((-(long) shift) >> 63)) | (metadata[groupIndex] >>> shift);
            long emptyOrDeleted = group & (~group << 7) & -9187201950435737472L;
            if (emptyOrDeleted != 0) {
                // numberOfTrailingZeros >> 3 turns the lowest set bit into a byte position, e.g.
                // bit 23 gives 2, so the slot is probeOffset + 2 wrapped by the capacity mask.
                return (probeOffset + (Long.numberOfTrailingZeros(emptyOrDeleted) >> 3)) & capacity;
            }
            probeIndex += 8;
            // Triangular steps add 8, 16, 24, ... to the offset, each wrapped by the mask; e.g.
            // capacity 63 from 3 visits 3, 11, 27, 51, then 83 & 63 = 19.
            probeOffset = (probeOffset + probeIndex) & capacity;
        }
    }

    /**
     * Installs fresh metadata, keys and values for the new capacity without copying entries, so
     * callers that need the old contents must hold the old arrays first. A positive request
     * becomes at least 7 via normalizeCapacity; zero or a negative request gives capacity 0 backed
     * by EMPTY_GROUP.
     */
    public final void allocate(int initialCapacity) {
        int newCapacity;
        if (initialCapacity > 0) {
            newCapacity = Math.max(7, HashTables.normalizeCapacity(initialCapacity));
        } else {
            newCapacity = 0;
        }
        this.capacity = newCapacity;
        long[] metadata;
        if (newCapacity == 0) {
            metadata = HashTables.EMPTY_GROUP;
        } else {
            metadata = new long[(androidx.appcompat.widget.c_2.b(newCapacity, 1, 7, 7) & -8) >> 3];
            kotlin.collections.ArraysKt.H(metadata, -9187201950435737472L);
        }
        this.metadata = metadata;
        int sentinelGroup = newCapacity >> 3;
        long sentinelMask = 255L << ((newCapacity & 7) << 3);
        metadata[sentinelGroup] = metadata[sentinelGroup] & ~sentinelMask | sentinelMask;
        // Subtracts the current size, which the grow path in put relies on, since size still
        // counts the entries it is about to reinsert.
        this.growthLeft = HashTables.maxLoad(this.capacity) - this.size;
        this.keys = new int[newCapacity];
        this.values = new int[newCapacity];
    }

    /**
     * Inserts or overwrites: a present key only gets its value replaced and size stays the same;
     * an absent key claims a slot, writes its tag and raises size by one.
     */
    public final void put(int key, int value) {
        int hash = key * -862048943;
        int spread = hash ^ (hash << 16);
        // The top 25 bits of the mixed hash (h1) choose the probe start and the low 7 bits (h2, 0
        // to 127) become the tag, so an occupied metadata byte is below 128.
        int h1 = spread >>> 7;
        int h2 = spread & 127;
        int capacity = this.capacity;
        int probeOffset = h1 & capacity;
        int probeIndex = 0;
        while (true) {
            long[] metadata = this.metadata;
            int groupIndex = probeOffset >> 3;
            int shift = (probeOffset & 7) << 3;
            // When shift is 0, Java would treat << 64 as << 0 and OR in the whole next word; the
            // sign-extended mask term is then 0 and drops it, while for any other shift it is all
            // ones.
            long group = ((metadata[groupIndex + 1] << (64 - shift)) & ((-(long) shift) >> 63)) | (metadata[groupIndex] >>> shift);
            long tag = h2;
            long tagBytes = (tag * 72340172838076673L) ^ group;
            // matches gets one set bit per candidate byte for this tag; each candidate is
            // confirmed below by comparing keys.
            long matches = ((~tagBytes) & (tagBytes - 72340172838076673L)) & -9187201950435737472L;
            while (true) {
                int index;
                if (matches != 0) {
                    index = ((Long.numberOfTrailingZeros(matches) >> 3) + probeOffset) & capacity;
                    if (this.keys[index] != key) {
                        // Clears the lowest set bit so the next candidate in this group is tried.
                        matches &= matches - 1;
                        continue;
                    }
                } else {
                    // Keep probing until a group contains an empty slot
                    if ((((~group) << 6) & group & -9187201950435737472L) == 0) {
                        probeIndex += 8;
                        probeOffset = (probeOffset + probeIndex) & capacity;
                        break;
                    }
                    // The key is absent, and findFreeSlot restarts from h1 instead of reusing the
                    // current probe position, so the slot may lie in an earlier group.
                    int slot = findFreeSlot(h1);
                    // Room is needed only when growthLeft is 0 and the chosen byte is not 254,
                    // since filling a 254 byte leaves growthLeft unchanged further down.
                    if (this.growthLeft == 0 && ((this.metadata[slot >> 3] >> ((slot & 7) << 3)) & 255L) != 254L) {
                        int currentCapacity = this.capacity;
                        // Rehashes in place only above capacity 8 and while size * 32 <= capacity
                        // * 25; e.g. capacity 63 stays in place up to size 49 (1568 <= 1575) and
                        // grows at 50 (1600).
                        if (currentCapacity > 8 && Long.compareUnsigned(this.size * 32L, currentCapacity * 25L) <= 0) {
                            // Many deleted slots: rehash in place instead of growing
                            long[] table = this.metadata;
                            int tableCapacity = this.capacity;
                            int[] keyArray = this.keys;
                            int[] valueArray = this.values;
                            int groupCount = (tableCapacity + 7) >> 3;
                            // After this pass the cursor loop treats each byte equal to 254 as an
                            // entry still to be placed and each 128 byte as a free target.
                            for (int g = 0; g < groupCount; g++) {
                                long highBits = table[g] & -9187201950435737472L;
                                table[g] = -72340172838076674L & ((~highBits) + (highBits >>> 7));
                            }
                            int last = kotlin.collections.ArraysKt.O(table);
                            table[last - 1] = (table[last - 1] & 72057594037927935L) | -72057594037927936L;
                            // The last word mirrors word 0, as put does for the byte it writes.
                            table[last] = table[0];
                            int cursor = 0;
                            while (cursor != tableCapacity) {
                                int cursorGroup = cursor >> 3;
                                long cursorWord = table[cursorGroup];
                                int cursorShift = (cursor & 7) << 3;
                                long cursorByte = (cursorWord >> cursorShift) & 255L;
                                if (cursorByte != 128L && cursorByte == 254L) {
                                    int movedHash = keyArray[cursor] * -862048943;
                                    int movedSpread = movedHash ^ (movedHash << 16);
                                    int movedH1 = movedSpread >>> 7;
                                    int target = findFreeSlot(movedH1);
                                    int probeStart = movedH1 & tableCapacity;
                                    // Compares probe groups relative to probeStart; e.g. capacity
                                    // 63, probeStart 60, cursor 62 and target 1 give 2 / 8 = 0 and
                                    // 5 / 8 = 0, so the entry stays where it is.
                                    if ((((target - probeStart) & tableCapacity) / 8) != (((cursor - probeStart) & tableCapacity) / 8)) {
                                        int targetGroup = target >> 3;
                                        long targetWord = table[targetGroup];
                                        int targetShift = (target & 7) << 3;
                                        // The target is free, so key and value move there and the
                                        // cursor byte becomes 128.
                                        if (((targetWord >> targetShift) & 255L) == 128L) {
                                            table[targetGroup] = (((long) (movedSpread & 127)) << targetShift) | (~(255L << targetShift) & targetWord);
                                            table[cursorGroup] = (table[cursorGroup] & ~(255L << cursorShift)) | (128L << cursorShift);
                                            keyArray[target] = keyArray[cursor];
                                            keyArray[cursor] = 0;
                                            valueArray[target] = valueArray[cursor];
                                            valueArray[cursor] = 0;
                                        } else {
                                            // The target holds another unplaced entry, so the two
                                            // swap; cursor-- cancels the increment below, and the
                                            // entry swapped in is handled on the next pass.
                                            table[targetGroup] = (((long) (movedSpread & 127)) << targetShift) | (~(255L << targetShift) & targetWord);
                                            int swappedKey = keyArray[target];
                                            keyArray[target] = keyArray[cursor];
                                            keyArray[cursor] = swappedKey;
                                            int swappedValue = valueArray[target];
                                            valueArray[target] = valueArray[cursor];
                                            valueArray[cursor] = swappedValue;
                                            cursor--;
                                        }
                                        // Rebuilds the final word from word 0 after every metadata
                                        // write so the mirror stays current.
                                        table[table.length - 1] = (table[0] & 72057594037927935L) | -9223372036854775808L;
                                        cursor++;
                                        continue;
                                    }
                                    // The entry already sits in the group its probe reaches first,
                                    // so only its tag is rewritten.
                                    table[cursorGroup] = (~(255L << cursorShift) & table[cursorGroup]) | (((long) (movedSpread & 127)) << cursorShift);
                                    table[table.length - 1] = (72057594037927935L & table[0]) | -9223372036854775808L;
                                }
                                cursor++;
                            }
                            this.growthLeft = HashTables.maxLoad(this.capacity) - this.size;
                        } else {
                            // Grow path: keeps the old arrays, reallocates at nextCapacity, then
                            // reinserts each slot whose byte is below 128, that is, each occupied
                            // slot.
                            int newCapacity = HashTables.nextCapacity(this.capacity);
                            long[] oldMetadata = this.metadata;
                            int[] oldKeys = this.keys;
                            int[] oldValues = this.values;
                            int oldCapacity = this.capacity;
                            allocate(newCapacity);
                            long[] newMetadata = this.metadata;
                            int[] newKeys = this.keys;
                            int[] newValues = this.values;
                            int newTableCapacity = this.capacity;
                            for (int i = 0; i < oldCapacity; i++) {
                                if (((oldMetadata[i >> 3] >> ((i & 7) << 3)) & 255L) < 128L) {
                                    int oldKey = oldKeys[i];
                                    int movedHash = oldKey * -862048943;
                                    int movedSpread = movedHash ^ (movedHash << 16);
                                    int target = findFreeSlot(movedSpread >>> 7);
                                    int targetGroup = target >> 3;
                                    int targetShift = (target & 7) << 3;
                                    long written = (newMetadata[targetGroup] & ~(255L << targetShift)) | (((long) (movedSpread & 127)) << targetShift);
                                    newMetadata[targetGroup] = written;
                                    // Mirror write example: with capacity 15, slot 2 gives ((2 -
                                    // 7) & 15) + 7 = 18, so word 2, the group after sentinel byte
                                    // 15; slot 10 gives 10, word 1, so later groups just rewrite
                                    // their own word.
                                    newMetadata[(((target - 7) & newTableCapacity) + (newTableCapacity & 7)) >> 3] = written;
                                    newKeys[target] = oldKey;
                                    newValues[target] = oldValues[i];
                                }
                            }
                        }
                        // The table changed, so the free slot is searched again.
                        slot = findFreeSlot(h1);
                    }
                    this.size++;
                    int growth = this.growthLeft;
                    long[] table = this.metadata;
                    int slotGroup = slot >> 3;
                    long slotWord = table[slotGroup];
                    int slotShift = (slot & 7) << 3;
                    this.growthLeft = growth - (((slotWord >> slotShift) & 255L) != 128L ? 0 : 1);
                    int tableCapacity = this.capacity;
                    long updated = (slotWord & ~(255L << slotShift)) | (tag << slotShift);
                    table[slotGroup] = updated;
                    // Mirror the byte into the cloned group after the sentinel
                    table[(((slot - 7) & tableCapacity) + (tableCapacity & 7)) >> 3] = updated;
                    // A new slot travels as ~slot, a negative value, while a found key leaves a
                    // non-negative index; both paths write key and value at the same place.
                    index = ~slot;
                }
                if (index < 0) {
                    index = ~index;
                }
                this.keys[index] = key;
                this.values[index] = value;
                return;
            }
        }
    }
}
