/*
 * Holds per-sample arrays for offset, size, flag, time and duration, plus track-wide timing and
 * size figures. The five-argument constructor stores the given arrays as they are, and the empty
 * one leaves them null.
 */
package com.google.android.exoplayerx.common;

public class IndexMetadata {

  public long[] offsetArray; /* Offset in the file. */
  public int[] sizeArray; /* Size of the frame. */
  public int[] flagArray;
  public long[] timeArray;
  public long[] durationArray;
  /**
   * The marker equals Long.MIN_VALUE + 1, below any real duration.
   */
  public long trackDuration = -9223372036854775807L; /* unset */
  public long loadIndexCostTime;
  public long initExtractorCostTime;
  public int startPadding;
  public int endPadding;
  public int maximumSize; /* Maximum data size in the stream */

  public IndexMetadata() { }

  public IndexMetadata(long[] offsetArray, int[] sizeArray,
                       int[] flagArray, long[] timeArray, long[] durationArray) {
    this.offsetArray = offsetArray;
    this.sizeArray = sizeArray;
    this.flagArray = flagArray;
    this.timeArray = timeArray;
    this.durationArray = durationArray;
  }
}
