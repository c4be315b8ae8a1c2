/*
 * Immutable width and height pair with value equality, usable as a map key.
 */
package app.ads;

public final class DisplaySize {
    public final int height;
    public final int width;

    public DisplaySize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Two sizes are equal only when both width and height match.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DisplaySize)) {
            return false;
        }
        DisplaySize windowSize = (DisplaySize) other;
        if (this.width != windowSize.width) {
            return false;
        }
        if (this.height != windowSize.height) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // For example, 1080 by 1920 hashes to 1080*31+1920 = 35400.
        return (this.width * 31) + this.height;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DisplaySize(width=");
        sb.append(this.width);
        sb.append(", height=");
        return android.support.v4.media.f_2.b(sb, this.height, ')');
    }
}
