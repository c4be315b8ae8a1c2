/*
 * Empty static method that has no effect when called.
 */
package app.ads;

public final class NoOp {
    public static void doNothing() {
    }
}
