/*
 * Immutable holder of red, green and blue integer components; no range check is applied.
 */
package subscribe;

public final class RgbColor {
    public final int red;
    public final int green;
    public final int blue;

    public RgbColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
