/*
 * Holds two mutable global settings: a flag off by default, and level 1.
 */
package app.util5;

public final class AppFlags {
    public static boolean enabled = false;
    public static int level = 1;
}
