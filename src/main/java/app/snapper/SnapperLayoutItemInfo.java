/*
 * Describes one laid-out item by index, offset and size. toString is final, so every subclass
 * prints those three values in the same form.
 */
package app.snapper;

import text.LogFormat;

public abstract class SnapperLayoutItemInfo {
    public abstract int getIndex();

    public abstract int getOffset();

    public abstract int getSize();

    @Override
    public final String toString() {
        int index = getIndex();
        int offset = getOffset();
        int size = getSize();
        return "" + LogFormat.builderOf("SnapperLayoutItemInfo(index=", index, ", offset=", offset, ", size=", size,
                ")");
    }
}
