/*
 * Immutable pair of a volume level and a show flag, with a mask-driven copy helper and value-based
 * equals, hashCode and toString.
 */
package app.music.ui;

public final class AdjustVolumeViewState {
    public final boolean show;
    public final float volume;

    /**
     * Goes through the int constructor, so a fresh state has volume 0.0f and show false.
     */
    public AdjustVolumeViewState() {
        this(0);
    }

    // Set bits in the mask keep the current value of that field; show otherwise becomes false.
    public static AdjustVolumeViewState copy(AdjustVolumeViewState adjustVolumeViewState, float volume, int mask) {
        // Example: copy(s, 0.5f, 1) keeps s.show and takes volume 0.5f, while mask 3 keeps both
        // fields of s.
        boolean show = (mask & 1) != 0 ? adjustVolumeViewState.show : false;
        if ((mask & 2) != 0) {
            volume = adjustVolumeViewState.volume;
        }
        return new AdjustVolumeViewState(volume, show);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdjustVolumeViewState)) {
            return false;
        }
        AdjustVolumeViewState adjustVolumeViewState = (AdjustVolumeViewState) obj;
        // Float.compare treats NaN as equal to NaN and tells 0.0f from -0.0f, which == does not.
        return this.show == adjustVolumeViewState.show && Float.compare(this.volume, adjustVolumeViewState.volume) == 0;
    }

    @Override
    public int hashCode() {
        // For volume 0.0f and show false this is 0 + 1237 * 31 = 38347.
        return Float.hashCode(this.volume) + ((this.show ? 1231 : 1237) * 31);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AdjustVolumeViewState(show=");
        sb.append(this.show);
        sb.append(", volume=");
        return sb.append(this.volume).append(')').toString();
    }

    public AdjustVolumeViewState(float volume, boolean show) {
        this.show = show;
        this.volume = volume;
    }

    /**
     * The argument is not read: the result is always volume 0.0f with show false.
     */
    public AdjustVolumeViewState(int i) {
        this(0.0f, false);
    }
}
