/*
 * Lists the ad states from LOADING through DISMISSING, plus NONE.
 */
package app.ads;

public enum AdState {
    LOADING,
    LOADED,
    DISPLAYED,
    CACHED,
    DISMISSING,
    NONE;
}
