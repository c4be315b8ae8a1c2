package com.google.android.exoplayerx.common;

/**
 * Mutable holder for one track's timing and coding fields, with the edit list held as two arrays.
 */
public class TrackMetadata {

  public int id;
  public int index;
  public int type; /* Type identifier for the media stream. */
  public long movieTimescale; /* Timecode scale (units per second) */
  public long timescale; /* Timecode scale (units per second) */
  public long editListDurations[]; /* Edit list durations */
  public long editListMediaTimes[]; /* Media time list */
  public long durationUs; /* Duration of the stream, in microseconds. */
  public boolean hasBFrame; /* Whether the stream has B frames */
  public int nalUnitFieldLength; /* NAL unit field length */
  public int sampleTransformation; /* The sample transformation to be performed */
}
