package app.lyric;

import hash.HashCodes;

import unit.FloatUtils;

public final class FadingEdges {
    /**
     * Mask 15 sets all four bits, so every edge is 0 whatever values are passed.
     */
    public static final FadingEdges ZERO = new FadingEdges(0, 0, 0, 0, 15);
    public final float bottom;
    public final float end;
    public final float start;
    public final float top;

    // Each set bit of i leaves the matching edge at 0 instead of the given value.
    public FadingEdges(float f, float f2, float f3, float f4, int i) {
        // Bit 1 is start, 2 top, 4 end, 8 bottom. For example, mask 5 zeroes start and end.
        this.start = (i & 1) != 0 ? 0 : f;
        this.top = (i & 2) != 0 ? 0 : f2;
        this.end = (i & 4) != 0 ? 0 : f3;
        this.bottom = (i & 8) != 0 ? 0 : f4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FadingEdges)) {
            return false;
        }
        FadingEdges other = (FadingEdges) obj;
        // Edges are compared one by one through FloatUtils.areEqual. hashCode must combine the
        // same four fields.
        if (!FloatUtils.areEqual(this.start, other.start)) {
            return false;
        }
        if (!FloatUtils.areEqual(this.top, other.top)) {
            return false;
        }
        if (!FloatUtils.areEqual(this.end, other.end)) {
            return false;
        }
        if (!FloatUtils.areEqual(this.bottom, other.bottom)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        float f = this.start;
        float f2 = this.top;
        float f3 = this.end;
        // Folds start, top, end, then bottom with multiplier 31, in the same field order as
        // equals.
        int hash = HashCodes.combine(f2, Float.hashCode(f) * 31, 31);
        return Float.hashCode(this.bottom) + HashCodes.combine(f3, hash, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FadingEdges(start=");
        float f = this.start;
        sb.append((Object) FloatUtils.toString(f));
        sb.append(", top=");
        float f2 = this.top;
        sb.append((Object) FloatUtils.toString(f2));
        sb.append(", end=");
        float f3 = this.end;
        sb.append((Object) FloatUtils.toString(f3));
        sb.append(", bottom=");
        float f4 = this.bottom;
        sb.append((Object) FloatUtils.toString(f4));
        sb.append(')');
        return sb.toString();
    }
}
