/*
 * Maps a color space to itself, returning every value from map unchanged.
 */
package app.callback;

public final class IdentityCurve extends DownloadThread {
    public IdentityCurve(ColorSpace2 colorSpace) {
        super(colorSpace, colorSpace, 1);
    }

    @Override // app.callback.DownloadThread
    public long map(long value) {
        return value;
    }
}
