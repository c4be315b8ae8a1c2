/*
 * Holds extractor state: track selections defaulting to -1, stream indexes, a target time, and a
 * 1024-byte buffer with its length.
 */
package com.raldanor.lr.common;

public class FFmpegExtractorCheckpoint {

    public int audio_track = -1;
    public int subtitle_track = -1;
    public int audio_index;
    public int video_index;
    public int subtitle_index;

    public long target_time;
    public long target_duration;
    public boolean enable;

    public byte[] data = new byte[1024];
    public int data_len = 1024;

}
