/*
 * Mutable holder for one boolean flag, false until set.
 */
package app.ads;

public final class ToggleState {
    public boolean enabled;
}
