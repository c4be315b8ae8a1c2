/*
 * Mutable holder for one line's drawing settings: a colour, a fixed line type, a flow switch and a
 * start offset. equals, hashCode and toString all cover the same four fields. Changing color,
 * enableFlow or startD while the object sits in a hash set or map key therefore changes its hash
 * under the container.
 */
package app.albeza;

import app.ads.MiscUtils2;
import fcm.FcmTokenListener;

public final class FlowLineData {
    public int color;
    public final int lineType;
    public boolean enableFlow;
    public float startD;

    public FlowLineData(int color, int lineType) {
        this.color = color;
        this.lineType = lineType;
        this.startD = 0.0f;
        this.enableFlow = false;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FlowLineData)) return false;

        FlowLineData other = (FlowLineData) obj;
        if (this.color != other.color) return false;
        if (this.lineType != other.lineType) return false;
        // Float.compare treats NaN as equal to itself and tells 0.0f apart from -0.0f, unlike ==,
        // which keeps equals consistent with Float.hashCode.
        if (Float.compare(this.startD, other.startD) != 0) return false;
        return this.enableFlow == other.enableFlow;
    }

    public final int hashCode() {
        int result = (this.color * 31 + this.lineType) * 31;
        return (result + Float.hashCode(this.startD)) * 31 + (this.enableFlow ? 1231 : 1237);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("FlowLineData(color=");
        sb.append(this.color);
        sb.append(", lineType=");
        sb.append(this.lineType);
        sb.append(", startD=");
        sb.append(this.startD);
        sb.append(", enableFlow=");
        return MiscUtils2.appendToString(sb, this.enableFlow, ')');
    }
}
