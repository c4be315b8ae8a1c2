/*
 * Plain mutable holder of per-stream format values: every field is public and there is no logic,
 * so code that fills it and code that reads it share the fields directly. Each field starts at
 * Java's zero, null or false default except rotationDegrees.
 */
package com.google.android.exoplayerx.common;

import androidx.annotation.Nullable;

import java.util.List;

public class FormatMetadata {
    public long subsampleOffsetUs;

    public long bitrate;
    public String codecs;
    public int index;
    public int id;
    public long audioDelay;
    public String name;
    public String sampleMimeType;
    public String sphericalProjection;

    public int height;
    public int width;
    public int stereo3d;
    public int stereoMode;
    public float frameRate;
    public int frameSize;
    public long seekPreroll;
    public float pixelWidthHeightRatio;
    /**
     * Defaults to -1, not 0, so a stored 0 stays distinguishable from a field that was never
     * written.
     */
    public int rotationDegrees = -1;

    public int blockAlign;
    public int bit_depth_chroma;
    public int bit_depth_luma;
    public int channelCount;
    public int codecTag;
    public int audioBitDepth;
    public int pcmEncoding;

    public int sampleRate;
    public int level;
    public @Nullable
    String language;
    public int colorRange;
    public int colorSpace;
    public int colorTransfer;
    public int profile;
    /**
     * The initialization data.
     */
    public List<byte[]> initializationData;

    public int disposition;

    public float defaultSampleDurationMs;

    public int videoDelay;

    /**
     * Nothing here keeps the array and its size field in step, so a writer must set both together;
     * the same holds for privateData and privateSize.
     */
    public byte[] extraData;
    /**
     * Size of {@link #extraData}.
     */
    public int extraSize;
    public byte[] privateData;
    /**
     * Size of {@link #privateData}.
     */
    public int privateSize;

    public int missCodec; /* missing codec */
  }
