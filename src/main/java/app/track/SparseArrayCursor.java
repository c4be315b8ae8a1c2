/*
 * Maps a position in ms to the value whose key span contains it, keeping the last found index so
 * sequential lookups take only a few steps.
 */
package app.track;

import android.util.SparseArray;

import app.callback.DynamicCallbackHandler;
import app.util.ValueConsumer;

public final class SparseArrayCursor<V> {
    public final ValueConsumer<V> factory;
    public int index;
    public final SparseArray<V> values;

    public SparseArrayCursor(DynamicCallbackHandler handler) {
        this.values = new SparseArray<>();
        this.factory = handler;
        this.index = -1;
    }

    // Returns the value of the span containing the key, moving the cursor from its last position.
    public final V getForKey(int positionMs) {
        int i;
        if (index == -1) {
            index = 0;
        }
        // Steps back while the position is below the current key, stopping at index 0, so a
        // position before the first key yields the first value.
        while (true) {
            i = index;
            if (i <= 0 || positionMs >= values.keyAt(i)) {
                break;
            }
            index--;
        }
        while (index < values.size() - 1 && positionMs >= values.keyAt(index + 1)) {
            index++;
        }
        return values.valueAt(index);
    }
}
