/*
 * Four interaction categories: video controls, closing the ad, not visible, and other.
 */
package app.ads;

public enum InteractionType {
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER;
}
