/*
 * Shared single instance holding no state.
 */
package app.ads;

public final class SharedInstance {
    public static final SharedInstance instance = new SharedInstance();
}
