package com.google.android.exoplayer2.common;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Plain holder with public mutable fields and no validation, so every value stays at Java's zero
 * or null default until a caller assigns it.
 */
public class FormatMetadata {
    public String name;// Name of the track.
    @Nullable
    public String language;// Language.
    public String codecs;//codec name
    public long bitrate;// Average bandwidth in bits per second 比特率
    public int width;// Width in pixels
    public int height;// Height in pixels
    public float frameRate;// Framerate in frames per second
    public float defaultSampleDurationMs;// The default SampleDurationBox.
    /**
     * -1 is the only non-zero default here, so a 0 rotation means someone set it explicitly.
     */
    public int rotationDegrees = -1; // The clockwise rotation that should be applied to the video for it to be rendered in the correct orientation,或-1 if unknown
    public float pixelWidthHeightRatio;// The width to height ratio of pixels in the video;
    public int disposition;
    public long seekPreroll;
    public long subsampleOffsetUs;// A value that must be added to the timestamps of the samples in order for them to be within the period of the media.
    public String sphericalProjection;
    public int stereo3d;

    /**
     * Stays null until assigned; nothing creates an empty list.
     */
    public List<byte[]> initializationData;

    public long audioDelay;//音频延时
    public int videoDelay;//视频的延时
    public String sampleMimeType;//对应音频帧类型
    public int pcmEncoding;
    public int id;//流的序号
    public int index;
    public int channelCount;//声道数
    public int sampleRate;//采样率
    public int audioBitDepth;//16、24、32...

    public int colorSpace;//bt601  bt709  bt2020
    public int colorTransfer;//bt709  smpte170m  smpte2084
    public int colorRange;//limited  full
    public int bit_depth_luma;//位深 8 、10
    public int bit_depth_chroma;//位深 8 、10

    public int profile;
    public int level;//profile_level
    public int missCodec;//是否缺少编码器

    public byte[] extraData;
    /**
     * Set separately from extraData; nothing in this class keeps the two in step.
     */
    public int extraSize;
    public byte[] privateData;
    /**
     * Set separately from privateData; this class does not check one against the other.
     */
    public int privateSize;
    public int stereoMode;
    public int codecTag;

    public int frameSize;
    public int blockAlign;

}
