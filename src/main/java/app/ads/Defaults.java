/*
 * Holds one shared Boolean default, set to FALSE.
 */
package app.ads;

public final class Defaults {

    public static final Boolean defaultFlag = Boolean.FALSE;
}
