/*
 * Holds per-sample index arrays (offsets, sizes, flags, times, durations), which the second
 * constructor stores as given, along with load and extractor-init timings, a maximum size, start
 * and end padding counts, and a track duration.
 */
package com.google.android.exoplayer2.common;

public class IndexMetadata {
    public long[] offsetArray;//文件位置  偏移量
    public int[] sizeArray;//sample 大小
    public int[] flagArray;//sample 标志
    public long[] timeArray;//时间戳
    public long[] durationArray;//时长

    public long loadIndexCostTime;
    public long initExtractorCostTime;

    public int maximumSize;
    public int startPadding;
    public int endPadding;
    /**
     * Starts at Long.MIN_VALUE + 1 and keeps that value until a caller assigns a duration.
     */
    public long trackDuration = -9223372036854775807L;

    public IndexMetadata() {
    }

    public IndexMetadata(long[] offsetArray, int[] sizeArray, int[] flagArray, long[] timeArray, long[] durationArray) {
        this.offsetArray = offsetArray;
        this.sizeArray = sizeArray;
        this.flagArray = flagArray;
        this.timeArray = timeArray;
        this.durationArray = durationArray;
    }
}
