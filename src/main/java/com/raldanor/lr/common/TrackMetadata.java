/*
 * Plain mutable per-track record: identifiers, edit-list arrays, timescales, duration and type,
 * with no behavior or defaults.
 */
package com.raldanor.lr.common;

public class TrackMetadata {
    public int id;
    public int sampleTransformation;
    public long[] editListDurations;
    public long[] editListMediaTimes;
    public int nalUnitFieldLength;
    public long movieTimescale;

    public int index;
    public boolean hasBFrame;


    public long durationUs;
    public int type;
    public long timescale;
}
