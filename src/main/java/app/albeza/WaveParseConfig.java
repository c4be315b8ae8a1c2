/*
 * Settings for parsing and drawing a wave. Six values come from the constructor; takeStart is
 * fixed at 12; animDuration (default 80) and extraAmplitude (default 1.0) stay writable. equals,
 * hashCode and toString all cover the nine fields in the same order. Two configs built from the
 * same arguments are equal until one of the two mutable fields is changed, which also changes the
 * hash.
 */
package app.albeza;

import fcm.FcmTokenListener;

public final class WaveParseConfig {
    public final float amplitude;
    public final int verticalCount;
    public final int horizontalCount;
    public final int sampleLength;
    public final float fringeOffset;
    public final float startPoint;
    public final int takeStart;
    public long animDuration;
    public float extraAmplitude;

    public WaveParseConfig(float amplitude, int verticalCount, int horizontalCount, int sampleLength, float fringeOffset, float startPoint) {
        this.amplitude = amplitude;
        this.verticalCount = verticalCount;
        this.horizontalCount = horizontalCount;
        this.sampleLength = sampleLength;
        this.fringeOffset = fringeOffset;
        this.startPoint = startPoint;
        // takeStart is final and set only here, so every instance holds 12 and its equality check
        // never separates two configs.
        this.takeStart = 12;
        // These two defaults are the only values a caller can overwrite later, and doing so
        // changes the results of equals and hashCode.
        this.animDuration = 80L;
        this.extraAmplitude = 1.0f;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaveParseConfig)) {
            return false;
        }
        WaveParseConfig that = (WaveParseConfig) obj;
        if (Float.compare(this.amplitude, that.amplitude) != 0) {
            return false;
        }
        if (this.verticalCount != that.verticalCount) {
            return false;
        }
        if (this.horizontalCount != that.horizontalCount) {
            return false;
        }
        if (this.sampleLength != that.sampleLength) {
            return false;
        }
        if (Float.compare(this.fringeOffset, that.fringeOffset) != 0) {
            return false;
        }
        if (Float.compare(this.startPoint, that.startPoint) != 0) {
            return false;
        }
        if (this.takeStart != that.takeStart) {
            return false;
        }
        if (this.animDuration != that.animDuration) {
            return false;
        }
        return Float.compare(this.extraAmplitude, that.extraAmplitude) == 0;
    }

    public final int hashCode() {
        // A multiply-by-31 fold in field order. Each float enters as its raw int bits, because
        // Float.hashCode returns floatToIntBits, which keeps the hash consistent with the
        // Float.compare checks in equals.
        int result = (((Float.floatToIntBits(this.amplitude) * 31 + this.verticalCount) * 31 + this.horizontalCount) * 31 + this.sampleLength) * 31;
        result = (result + Float.hashCode(this.fringeOffset)) * 31;
        result = ((result + Float.hashCode(this.startPoint)) * 31 + this.takeStart) * 31;
        // The long animDuration is folded to an int by XORing its high and low 32 bits, as
        // Long.hashCode does. extraAmplitude is added last with no further multiply.
        return Float.floatToIntBits(this.extraAmplitude) + (result + (int) (this.animDuration ^ (this.animDuration >>> 32))) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("WaveParseConfig(amplitude=");
        sb.append(this.amplitude);
        sb.append(", verticalCount=");
        sb.append(this.verticalCount);
        sb.append(", horizontalCount=");
        sb.append(this.horizontalCount);
        sb.append(", sampleLength=");
        sb.append(this.sampleLength);
        sb.append(", fringeOffset=");
        sb.append(this.fringeOffset);
        sb.append(", startPoint=");
        sb.append(this.startPoint);
        sb.append(", takeStart=");
        sb.append(this.takeStart);
        sb.append(", animDuration=");
        sb.append(this.animDuration);
        sb.append(", extraAmplitude=");
        return sb.append(this.extraAmplitude).append(')').toString();
    }
}
