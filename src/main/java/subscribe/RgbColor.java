package subscribe;

/**
 * Immutable colour triple; components are stored as given, with no range check.
 */
public final class RgbColor {
    public final int red;
    public final int green;
    public final int blue;

    public RgbColor(int i, int i2, int i3) {
        this.red = i;
        this.green = i2;
        this.blue = i3;
    }
}
