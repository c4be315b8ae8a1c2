/*
 * Holds one shared object that code can synchronize on.
 */
package serialization;

public final class Locks {
    public static final Object LOCK = new Object();
}
