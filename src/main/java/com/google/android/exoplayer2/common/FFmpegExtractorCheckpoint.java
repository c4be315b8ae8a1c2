/*
 * Mutable settings handed to FFmpegExtractor.initExtractor, with both track fields defaulting to
 * -1 and a 1024-byte buffer whose length data_len matches.
 */
package com.google.android.exoplayer2.common;

public class FFmpegExtractorCheckpoint {
    public int audio_index;
    public int subtitle_index;
    public long target_duration;
    public long target_time;
    public int video_index;
    public int audio_track = -1;
    public int subtitle_track = -1;
    public byte[] data = new byte[1024];
    public int data_len = 1024;
    public boolean enable;
}
