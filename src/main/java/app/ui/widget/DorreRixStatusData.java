/*
 * Immutable record holding a float progress, an int count and an int status. New values come from
 * copy$default. The two-int constructor fills progress and count with zero and takes status from a
 * mask. Equality and hashing treat the float by its bit pattern.
 */
package app.ui.widget;

import text.LogFormat;

public final class DorreRixStatusData {
    public final float fixProgress;
    public final int dorreRixCount;
    public final int status;

    /**
     * Mask 7 includes bit 4, so status is forced to 0. The default record is therefore progress
     * 0.0, count 0, status 0.
     */
    public DorreRixStatusData() {
        this(0, 7);
    }

    public DorreRixStatusData(float fixProgress, int dorreRixCount, int status) {
        this.fixProgress = fixProgress;
        this.dorreRixCount = dorreRixCount;
        this.status = status;
    }

    /**
     * Progress and count are always zero here. Status is kept unless mask bit 4 is set, for
     * example (5, 0) gives status 5 and (5, 4) gives 0.
     */
    public DorreRixStatusData(int status, int mask) {
        this(0.0f, 0, (mask & 4) != 0 ? 0 : status);
    }

    /**
     * Mask bits 1, 2 and 4 keep the current fixProgress, dorreRixCount and status. For example,
     * mask 3 changes only status.
     */
    public static DorreRixStatusData copy$default(DorreRixStatusData data, float fixProgress, int dorreRixCount, int status, int mask) {
        if ((mask & 1) != 0) {
            fixProgress = data.fixProgress;
        }
        if ((mask & 2) != 0) {
            dorreRixCount = data.dorreRixCount;
        }
        if ((mask & 4) != 0) {
            status = data.status;
        }
        return new DorreRixStatusData(fixProgress, dorreRixCount, status);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DorreRixStatusData) {
                DorreRixStatusData dorreRixStatusData = (DorreRixStatusData) obj;
                // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This
                // matches the floatToIntBits hash below.
                if (Float.compare(this.fixProgress, dorreRixStatusData.fixProgress) != 0) {
                    return false;
                }
                if (this.dorreRixCount != dorreRixStatusData.dorreRixCount) {
                    return false;
                }
                return this.status == dorreRixStatusData.status;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equal records always hash alike because the float is hashed through its bit pattern, and
        // int overflow simply wraps.
        return (((Float.floatToIntBits(this.fixProgress) * 31) + this.dorreRixCount) * 31) + this.status;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("DorreRixStatusData(fixProgress=");
        sb.append(this.fixProgress);
        sb.append(", dorreRixCount=");
        sb.append(this.dorreRixCount);
        sb.append(", status=");
        return LogFormat.format(sb, this.status, ')');
    }
}
