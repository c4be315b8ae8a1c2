/*
 * Holds a zero capacity constant and creates an empty ObjectArrayList during class initialization.
 */
package app.collect;

public final class EmptyGroup {
    public static final int emptyCapacity;

    static {
        emptyCapacity = 0;
        new ObjectArrayList<>(0);
    }
}
