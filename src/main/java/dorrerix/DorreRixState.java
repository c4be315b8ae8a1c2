/*
 * Plain holder of two public mutable boolean flags, both starting false.
 */
package dorrerix;

public final class DorreRixState {
    public boolean canShow = false;

    public boolean hasFixed = false;

}
