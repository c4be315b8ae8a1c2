/*
 * Immutable display settings. Autoplay and a boxed volume, which may be null, come from the
 * caller, while the constructor fixes allowClose to true and displayMode to STANDALONE.
 */
package app.ads;

public final class ViewSettings {
    public final boolean autoPlay;

    public final DisplayMode displayMode;

    public final Float volume;

    public final boolean allowClose;

    public ViewSettings(boolean autoPlay, Float volume) {
        DisplayMode displayMode = DisplayMode.STANDALONE;
        this.autoPlay = autoPlay;
        this.volume = volume;
        this.allowClose = true;
        this.displayMode = displayMode;
    }
}
