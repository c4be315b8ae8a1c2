/*
 * Four play counters for an impression with value equality. Both constructors set every counter to
 * 1, and the fields are public and mutable afterwards.
 */
package app.ads;

public final class ImpressionCounter {
    public int impressionNotifyDidCompleteAdPlayCount;
    public int impressionSendVideoCompleteRequestPlayCount;
    public int onRewardedVideoCompletedPlayCount;
    public int onVideoCompletedPlayCount;

    public ImpressionCounter() {
        // Delegates to the int constructor, so a new counter starts with every count at 1.
        this(0);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImpressionCounter)) {
            return false;
        }
        ImpressionCounter impressionCounter = (ImpressionCounter) other;
        if (this.onVideoCompletedPlayCount != impressionCounter.onVideoCompletedPlayCount) {
            return false;
        }
        if (this.onRewardedVideoCompletedPlayCount != impressionCounter.onRewardedVideoCompletedPlayCount) {
            return false;
        }
        if (this.impressionNotifyDidCompleteAdPlayCount != impressionCounter.impressionNotifyDidCompleteAdPlayCount) {
            return false;
        }
        if (this.impressionSendVideoCompleteRequestPlayCount != impressionCounter.impressionSendVideoCompleteRequestPlayCount) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // With all counts at 1 this gives ((1*31+1)*31+1)*31+1 = 30784.
        return (((((this.onVideoCompletedPlayCount * 31) + this.onRewardedVideoCompletedPlayCount) * 31) + this.impressionNotifyDidCompleteAdPlayCount) * 31) + this.impressionSendVideoCompleteRequestPlayCount;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ImpressionCounter(onVideoCompletedPlayCount=");
        sb.append(this.onVideoCompletedPlayCount);
        sb.append(", onRewardedVideoCompletedPlayCount=");
        sb.append(this.onRewardedVideoCompletedPlayCount);
        sb.append(", impressionNotifyDidCompleteAdPlayCount=");
        sb.append(this.impressionNotifyDidCompleteAdPlayCount);
        sb.append(", impressionSendVideoCompleteRequestPlayCount=");
        return android.support.v4.media.f_2.b(sb, this.impressionSendVideoCompleteRequestPlayCount, ')');
    }

    /**
     * Sets each of the four counts to 1, whatever value is passed.
     */
    public ImpressionCounter(int v) {
        this.onVideoCompletedPlayCount = 1;
        this.onRewardedVideoCompletedPlayCount = 1;
        this.impressionNotifyDidCompleteAdPlayCount = 1;
        this.impressionSendVideoCompleteRequestPlayCount = 1;
    }
}
