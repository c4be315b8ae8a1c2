/*
 * Immutable playback progress value with equality based on that value.
 */
package app.music.ui;

public final class ProgressState {
    public final float progress;

    public ProgressState() {
        // The no-argument constructor goes through the int constructor, which ignores its
        // argument, so the default progress is -1.0f, not 0.
        this(0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProgressState)) {
            return false;
        }
        ProgressState progressState = (ProgressState) obj;
        // Float.compare counts NaN equal to itself and 0.0f as distinct from -0.0f, which matches
        // the floatToIntBits hash.
        return Float.compare(this.progress, progressState.progress) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.progress);
    }

    @Override
    public final String toString() {
        return new StringBuilder("PlayingProgressViewState(progress=").append(this.progress).append(')').toString();
    }

    public ProgressState(float progress) {
        this.progress = progress;
    }

    public ProgressState(int unused) {
        this(-1.0f);
    }
}
