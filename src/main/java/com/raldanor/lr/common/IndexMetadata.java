/*
 * Groups five per-sample arrays together with padding, maximum-size and timing fields. The
 * constructor stores the arrays as given, without copying them or checking their lengths.
 */
package com.raldanor.lr.common;

public class IndexMetadata {
    /**
     * Starts as the player's unset-time constant until a duration is assigned.
     */
    public long trackDuration = com.google.android.exoplayer2.C.TIME_UNSET;
    public long[] offsetArray;
    public int[] sizeArray;
    public int[] flagArray;
    public long[] timeArray;
    public long[] durationArray;

    public int startPadding;
    public int endPadding;
    public int maximumSize;

    public long loadIndexCostTime;
    public long initExtractorCostTime;

    public IndexMetadata() {
    }

    public IndexMetadata(long[] offsetArray, int[] sizeArray,
                         int[] flagArray, long[] timeArray,
                         long[] durationArray) {
        this.offsetArray = offsetArray;
        this.sizeArray = sizeArray;
        this.flagArray = flagArray;
        this.timeArray = timeArray;
        this.durationArray = durationArray;
    }
}
