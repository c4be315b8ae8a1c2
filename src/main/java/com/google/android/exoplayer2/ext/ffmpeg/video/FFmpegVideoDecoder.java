/*
 * Wraps a native FFmpeg video decoder behind a generic buffer-based decoder base class: compressed
 * input buffers go to native code, and decoded frames are pulled into output buffers. The
 * constructor throws if FfmpegLibrary.c() is false or any crypto config is given. It then maps the
 * MIME type to a codec name, builds extra data and codec-specific arguments, and opens a native
 * context whose handle it keeps in ffmpegDecContext. Every later native call takes that handle:
 * sendPacket feeds a packet, getFrame fetches a frame, resetDecoder flushes, skipFrame skips, and
 * release closes it. Native return codes become buffer flags or returned FFmpegDecodeException
 * objects rather than thrown ones.
 */
package com.google.android.exoplayer2.ext.ffmpeg.video;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.v4.media.d_2;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DecryptionException;
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegLibrary;
import com.google.android.exoplayer2.video.VideoDecoderOutputBuffer;

import java.io.File;
import java.io.FileFilter;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import util.ThemeAction;
import util.MusicBatchAction;

import com.google.android.exoplayer2.decoder.CryptoConfig;

@SuppressLint("WrongConstant")
final class FFmpegVideoDecoder extends a_2<b_2, FFmpegOutputBuffer, FFmpegDecodeException> implements VideoDecoderOutputBuffer.Owner {

    private final String codecName;
    /**
     * Handle to the native decoder context from ffmpegInit. Zero means initialization failed, so
     * the constructor throws rather than keep a zero handle.
     */
    private final long ffmpegDecContext;
    /**
     * Volatile so a read from getVideoOutputMode on any thread sees the latest write.
     */
    private volatile int outputMode;

    public FFmpegVideoDecoder(Format format, int numInputBuffers, int numOutputBuffers, int initialInputBufferSize, CryptoConfig cryptoConfig) throws FFmpegDecodeException {
        super(new b_2[numInputBuffers], new FFmpegOutputBuffer[numOutputBuffers]);
        if (!FfmpegLibrary.c()) {
            throw new FFmpegDecodeException("Failed to load decoder native libraries.");
        }
        // Any non-null crypto config is refused, so only clear content reaches the native decoder.
        if (cryptoConfig != null) {
            throw new FFmpegDecodeException("FFmpeg decoder don't support secure decode.");
        }
        String mimeType = format.m;
        if (mimeType == null) {
            throw new IllegalArgumentException("mimeType is null");
        }
        String codecName = FfmpegLibrary.a(mimeType, format.C);
        // A null codec name fails here with NullPointerException, before any native state is
        // created.
        Objects.requireNonNull(codecName);
        this.codecName = codecName;
        String path = null;
        // Only the msrle codec gets a path; for every other codec it stays null. When
        // MusicBatchAction.w(uri) is true the URI's path component is passed, otherwise its full
        // string form.
        if ("msrle".equals(this.codecName)) {
            Uri uri = format.a;
            path = uri != null ? MusicBatchAction.w(uri) ? uri.getPath() : uri.toString() : null;
        }
        int width = format.r;
        int height = format.s;
        ThemeAction.c("FFmpegVideoDecoder","width="+width+"--height="+height+"--codecName="+this.codecName+"--mimeType="+mimeType);
        List<byte[]> initializationData = format.o;
        short blockAlign = 0;
        // Applies only to MIME type video/tscc, matched case-insensitively, with a non-empty list,
        // and the first entry must then hold at least two bytes. For example, bytes 0x01 and 0x40
        // give 320. In every other case blockAlign stays 0.
        if (initializationData != null && initializationData.size() > 0 && mimeType.equalsIgnoreCase("video/tscc")) {
            byte[] firstEntry = format.o.get(0);
            // Big-endian 16-bit value from the first two bytes
            blockAlign = (short)(((firstEntry[0] & 0xFF) << 8) | (firstEntry[1] & 0xFF));
        }
        byte[] extraData = getExtraData(mimeType, format.o);
        // The core count from getCpuNumCores becomes the native thread count, and the width and
        // height are passed as read from the format.
        this.ffmpegDecContext = ffmpegInit(this.codecName, width, height, extraData, getCpuNumCores(), path, blockAlign);
        if (this.ffmpegDecContext == 0L) {
            throw new FFmpegDecodeException("Failed to initialize decoder");
        }
        setInitialInputBufferSize(initialInputBufferSize);
    }

    // Counts the cpuN entries under /sys/devices/system/cpu/, falling back to 1
    private static int getCpuNumCores() {
        try {
            File[] listFiles = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return Pattern.matches("cpu[0-9]+", pathname.getName());
                }
            });
            // listFiles returns null when the directory cannot be read; that and an empty result
            // both fall back to one thread.
            return (listFiles == null || listFiles.length <= 0) ? 1 : listFiles.length;
        } catch (Exception e) {
            return 1;
        }
    }

    // Several entries are joined, each prefixed by its two-byte length and separated by two zero bytes;
    // a single entry is copied as is.
    private static byte[] getExtraData(String mimeType, List<byte[]> initializationData) {
        // Two entries of 3 and 5 bytes size the array as 5, then 2+5+2 more, giving 14. The layout
        // is prefix(2)+3 bytes, separator(2), then prefix(2)+5 bytes.
        if (initializationData.size() > 1) {
            int index = 0;
            int offset = 0;
            for (byte[] entry : initializationData) {
                // The separator is counted before every entry except the first. This matches the
                // index check in the second loop, so the array is filled exactly.
                if (offset != 0) {
                    offset += 2;
                }
                offset += entry.length + 2;
            }
            byte[] extraData = new byte[offset];
            offset = 0;
            for (byte[] entry :  initializationData) {
                if (index != 0) {
                    extraData[offset] = (byte) 0;
                    extraData[offset + 1] = (byte) 0;
                    offset += 2;
                }
                // The length prefix is big-endian and keeps only the low 16 bits of the entry
                // length.
                extraData[offset] = (byte) (entry.length >> 8);
                extraData[offset + 1] = (byte) (entry.length & 255);
                System.arraycopy(entry, 0, extraData, offset + 2, entry.length);
                offset += entry.length + 2;
                index++;
            }
            if (offset > 0) {
                return extraData;
            }
        } else if (initializationData.size() == 1) {
            byte[] entry = initializationData.get(0);
            // An empty list, or a single null or empty entry, falls through to return null.
            if (entry != null && entry.length > 0) {
                // The single entry is copied into a new array rather than passed as the same
                // array.
                byte[] extraData = new byte[entry.length];
                System.arraycopy(entry, 0, extraData, 0, entry.length);
                return extraData;
            }
        }
        return null;
    }

    private native int ffmpegClose(long context);

    private native int ffmpegDecode(long context, ByteBuffer inputData, int length, long timeUs, boolean decodeOnly, boolean endOfStream, boolean keyFrame);

    private native void ffmpegFlushBuffers(long context);

    private native int ffmpegGetErrorCode(long context);

    private native int ffmpegGetFrame(long context, FFmpegOutputBuffer outputBuffer);

    private native long ffmpegInit(String codecName, int width, int height, byte[] extraData, int threadCount, String path, int blockAlign);

    private native void ffmpegSkipFrame(long context);

    @Override
    public b_2 createInputBuffer() {
        return new b_2();
    }

    @Override
    public FFmpegOutputBuffer createOutputBuffer() {
        // The owner forwards each release back to this decoder's releaseOutputBuffer, which hands
        // the buffer to the base class.
        return new FFmpegOutputBuffer(new VideoDecoderOutputBuffer.Owner() {
            @Override
            public void releaseOutputBuffer(VideoDecoderOutputBuffer buffer) {
                FFmpegVideoDecoder.this.releaseOutputBuffer((FFmpegOutputBuffer) buffer);
            }
        });
    }

    public int getDecoderMode() {
        return 18;
    }

    @Override
    public FFmpegDecodeException getFrame(FFmpegOutputBuffer buffer) {
        // A native result of 0 returns null with no flag, 3 adds flag 8388608 to the output
        // buffer, and 1 logs end of stream and adds flag 4. A result of 4 returns a fixed
        // exception, and any other value returns one carrying ffmpegGetErrorCode.
        int ffmpegGetFrame = ffmpegGetFrame(this.ffmpegDecContext, buffer);
        if (ffmpegGetFrame == 3) {
            buffer.addFlag(8388608);
        } else if (ffmpegGetFrame == 4) {
            return new FFmpegDecodeException("failed to initialize buffer");
        } else {
            if (ffmpegGetFrame == 1) {
                ThemeAction.c("FFmpegVideoDecoder", "EOF, getFrame completed...");
                buffer.addFlag(4);
            } else if (ffmpegGetFrame != 0) {
                return new FFmpegDecodeException(d_2.a("failed to get frame, error code:").append(ffmpegGetErrorCode(this.ffmpegDecContext)).toString());
            }
        }
        return null;
    }

    @Override
    public String getName() {
        // With codec msrle, the name is libexoFFmpeg, then the value of FfmpegLibrary.b(), then
        // -msrle.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("libexoFFmpeg");
        stringBuilder.append(FfmpegLibrary.b());
        stringBuilder.append("-");
        stringBuilder.append(this.codecName);
        return stringBuilder.toString();
    }

    @Override
    public String getType() {
        // For codec msrle this gives libffmpeg/video-msrle.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("libffmpeg/video-");
        stringBuilder.append(this.codecName);
        return stringBuilder.toString();
    }

    public int getVideoOutputMode() {
        return this.outputMode;
    }

    @Override
    public void release() {
        // The base release runs first and the native context is closed after it. The handle is not
        // cleared, so no native call may follow.
        super.release();
        ffmpegClose(this.ffmpegDecContext);
    }

    @Override
    public void releaseOutputBuffer(FFmpegOutputBuffer buffer) {
        super.releaseOutputBuffer(buffer);
    }

    @Override
    public void releaseOutputBuffer(VideoDecoderOutputBuffer buffer) {
        super.releaseOutputBuffer((FFmpegOutputBuffer) buffer);
    }

    @Override
    public void resetDecoder() {
        // Flushes the native decoder's buffered state while keeping the same context, so decoding
        // continues with the same handle.
        ffmpegFlushBuffers(this.ffmpegDecContext);
    }

    @Override
    public FFmpegDecodeException sendPacket(b_2 inputBuffer) {
        int length;
        boolean isEndOfStream = inputBuffer.isEndOfStream();
        boolean isDecodeOnly = inputBuffer.isDecodeOnly();
        ByteBuffer byteBuffer = inputBuffer.b;
        // An input buffer with no data is skipped and reports no error.
        if (byteBuffer == null) {
            return null;
        }
        // End of stream sends length 0, so the native side gets no packet bytes, only the
        // end-of-stream flag. Otherwise the buffer's limit is the byte count.
        if (inputBuffer.isEndOfStream()) {
            length = 0;
        } else {
            length = byteBuffer.limit();
        }
        // Flags here are added to the input buffer, not an output buffer. Code 5 wraps a
        // DecryptionException built from the native error code, and 2 and unknown codes return
        // exceptions with different messages.
        long decode = ffmpegDecode(this.ffmpegDecContext, byteBuffer, length, inputBuffer.c, isDecodeOnly, isEndOfStream, inputBuffer.isKeyFrame());
        if (decode != 0) {
            if (decode == 5) {
                FFmpegDecodeException ffmpegDecodeException = new FFmpegDecodeException("Drm error!!", new DecryptionException(ffmpegGetErrorCode(this.ffmpegDecContext), "Drm error!!"));
                return ffmpegDecodeException;
            } else if (decode == 3) {
                inputBuffer.addFlag(8388608);
            } else if (decode == 1) {
                inputBuffer.addFlag(4);
                ThemeAction.c("FFmpegVideoDecoder", "EOF, decode completed...");
            } else if (decode == 2) {
                return new FFmpegDecodeException(d_2.a("decode error, and error code: ").append(ffmpegGetErrorCode(this.ffmpegDecContext)).toString());
            } else {
                return new FFmpegDecodeException(d_2.a("failed to decode, error code: ").append(ffmpegGetErrorCode(this.ffmpegDecContext)).toString());
            }
        }
        return null;
    }

    @Override
    public void setAttachments(List list) {
    }

    public void skipFrame() {
        // Passes the skip straight to native code; nothing on the Java side changes.
        ffmpegSkipFrame(this.ffmpegDecContext);
    }
}
