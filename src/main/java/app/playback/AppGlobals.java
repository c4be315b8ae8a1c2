/*
 * Holds two public, mutable static strings that the whole process shares.
 */
package app.playback;

public final class AppGlobals {
    public static String primary;
    public static String secondary;
}
