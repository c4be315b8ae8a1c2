/*
 * One-method callback taking a boolean, so a lambda can implement it.
 */
package app.ads;

public interface BooleanCallback {
    void onLockStateChanged(boolean value);
}
