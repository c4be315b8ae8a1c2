/*
 * Plain mutable record of per-stream format properties: codec identifiers and MIME type, audio
 * layout and encoding, video size, rate and color, language, and codec initialization and private
 * data. It has no behavior of its own.
 */
package com.raldanor.lr.common;

import androidx.annotation.Nullable;

import java.util.List;

public class FormatMetadata {
    public int index;
    public String sphericalProjection;
    public int videoDelay;
    public long audioDelay;
    public int missCodec;

    public int id;

    public int channelCount;
    public int audioBitDepth;
    public int blockAlign;
    public int frameSize;
    public long bitrate;
    public int profile;
    public int level;
    public int width;
    public int height;
    public float defaultSampleDurationMs;
    public float pixelWidthHeightRatio;

    /**
     * Only language is marked nullable, yet every reference field without an initializer also
     * starts as null.
     */
    @Nullable
    public String language;
    public int disposition;

    public String name;
    public int sampleRate;
    public String codecs;
    public String sampleMimeType;
    public float frameRate;
    public int colorSpace;
    public int colorTransfer;
    public int colorRange;
    public int stereoMode;
    public int stereo3d;
    public int bit_depth_chroma;
    public int bit_depth_luma;
    public List<byte[]> initializationData;

    public int pcmEncoding;
    public long subsampleOffsetUs;
    public int codecTag;

    /**
     * The sizes are stored apart from the arrays and are not checked against their lengths here.
     */
    public int extraSize;
    public int privateSize;
    public byte[] privateData;
    public byte[] extraData;
    /**
     * Defaults to -1 rather than 0, so an unset rotation can be told apart from 0 degrees.
     */
    public int rotationDegrees = -1;
    public long seekPreroll;
}
