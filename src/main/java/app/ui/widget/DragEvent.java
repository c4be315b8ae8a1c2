/*
 * Closed set of drag events passed from the crop view's drag handlers to an onChange callback. The
 * field-less events other than DragLoading are singletons reached through INSTANCE and compare by
 * identity. DragFinish and DragProgress carry data and compare by value. DragLoading compares
 * equal to any other DragLoading. Consumers tell the events apart by their subclass.
 */
package app.ui.widget;

import app.ads.MiscUtils2;
import text.LogFormat;

public abstract class DragEvent {

    /**
     * Has no equals override, so only the shared INSTANCE compares equal to itself. A new instance
     * would not match it.
     */
    public static final class DragBegin extends DragEvent {
        public static final DragBegin INSTANCE = new DragBegin();
    }

    public static final class DragCancelled extends DragEvent {
        public static final DragCancelled INSTANCE = new DragCancelled();
    }

    public static final class DragEnd extends DragEvent {
        public static final DragEnd INSTANCE = new DragEnd();
    }

    /**
     * Finish event with one flag. CropDragFinishEffect sends true and CropDragEndEffect sends
     * false.
     */
    public static final class DragFinish extends DragEvent {
        public final boolean isStart;

        public DragFinish(boolean isStart) {
            this.isStart = isStart;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof DragFinish) && this.isStart == ((DragFinish) obj).isStart;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Uses the Boolean.hashCode values for isStart: 1231 or 1237.
            return this.isStart ? 1231 : 1237;
        }

        public final String toString() {
            StringBuilder sb = new StringBuilder("DraggingFinish(isStart=");
            return MiscUtils2.appendToString(sb, this.isStart, ')');
        }
    }

    public static final class DragHidden extends DragEvent {
        public static final DragHidden INSTANCE = new DragHidden();
    }

    public static final class DragIdle extends DragEvent {
        public static final DragIdle INSTANCE = new DragIdle();
    }

    /**
     * Has no fields, yet any two instances are equal and share hash 1237, the hash of Boolean
     * false. Its string always reads isLoading=false.
     */
    public static final class DragLoading extends DragEvent {
        @Override
        public final boolean equals(Object obj) {
            return this == obj || (obj instanceof DragLoading);
        }

        @Override
        public final int hashCode() {
            return 1237;
        }

        public final String toString() {
            return "Loading(isLoading=false)";
        }
    }

    /**
     * Carries a start and an end float. Two events are equal only when both floats match bit for
     * bit.
     */
    public static final class DragProgress extends DragEvent {
        public final float start;
        public final float end;

        public DragProgress(float start, float end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof DragProgress) {
                    DragProgress dragProgress = (DragProgress) obj;
                    // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0,
                    // which keeps equality in step with the floatToIntBits hash.
                    if (Float.compare(this.start, dragProgress.start) != 0) {
                        return false;
                    }
                    return Float.compare(this.end, dragProgress.end) == 0;
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Example: (0.0, 0.0) hashes to 0, since both bit patterns are 0.
            return (Float.floatToIntBits(this.start) * 31) + Float.floatToIntBits(this.end);
        }

        public final String toString() {
            StringBuilder sb = new StringBuilder("DraggingProgress(start=");
            sb.append(this.start);
            sb.append(", end=");
            return LogFormat.format(sb, this.end, ')');
        }
    }

    /**
     * A singleton with no fields. Compare it by identity against INSTANCE.
     */
    public static final class DragRelease extends DragEvent {
        public static final DragRelease INSTANCE = new DragRelease();
    }

    public static final class DragReset extends DragEvent {
        public static final DragReset INSTANCE = new DragReset();
    }

    /**
     * A singleton like the other field-less events. It is not created elsewhere, so INSTANCE is
     * the only value to compare against.
     */
    public static final class DragTap extends DragEvent {
        public static final DragTap INSTANCE = new DragTap();
    }
}
