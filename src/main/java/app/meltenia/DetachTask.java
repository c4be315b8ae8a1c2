/*
 * Runs one audio copy: run() picks the first track whose MIME starts with "audio/", writes its
 * samples one at a time into a new MPEG-4 muxer, reports progress against the track duration, and
 * returns a DetachResult whose status tells the outcome. The extractor must be set before run(),
 * and the finally block releases and clears both the muxer and the extractor, so a second run()
 * returns -6.
 */
package app.meltenia;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import app.log.Logger2;

import java.nio.ByteBuffer;

/**
 * Copies the first audio track of the source that AudioDetacher opened in [extractor] into
 * resultPath with MediaMuxer, without re-encoding (the route taken when FFmpeg is not there).
 * AudioDetacher.cancel() sets [cancelled] and releases the muxer and extractor.
 */
public final class DetachTask {
    public static final String TAG = "AudioDetach";

    public final String sourcePath;
    public final String resultPath;
    public final DetachListener listener;
    public MediaExtractor extractor;
    public MediaMuxer muxer;
    /** The audio track's format, once chosen. */
    public MediaFormat format;
    /**
     * Subtracted from the finish time to give usedTime on success; run() never sets it.
     */
    public long startTime;
    /**
     * Volatile so the copy loop sees a flag set from another thread.
     */
    public volatile boolean cancelled;

    public DetachTask(String sourcePath, String resultPath, DetachListener listener) {
        this.sourcePath = sourcePath;
        this.resultPath = resultPath;
        this.listener = listener;
    }

    /** 1 on success; -2 no audio track, -3 a read or write failure, -6 cancelled. */
    public DetachResult run() {
        MediaExtractor source = extractor;
        if (source == null || cancelled) {
            return new DetachResult(-6, "Audio detach cancelled!", 0L);
        }
        try {
            int track = -1;
            for (int i = 0; i < source.getTrackCount(); i++) {
                String mime = source.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    break;
                }
            }
            if (track < 0) {
                return new DetachResult(-2, "No audio track! videoPath=" + sourcePath, 0L);
            }
            format = source.getTrackFormat(track);
            source.selectTrack(track);
            // Without a duration this is 0, which turns off the progress callbacks below.
            long duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0L;
            // Falls back to 1 MiB; each sample must fit, or readSampleData throws and the catch
            // returns -3.
            int bufferSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1024 * 1024;
            MediaMuxer out = new MediaMuxer(resultPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Kept in the field so cancel and the finally block can release it.
            muxer = out;
            int outTrack = out.addTrack(format);
            // Tracks can only be added before start().
            out.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!cancelled) {
                int size = source.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                info.offset = 0;
                info.size = size;
                info.presentationTimeUs = source.getSampleTime();
                // Only the sync flag is carried over, as a key-frame flag.
                info.flags = (source.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                out.writeSampleData(outTrack, buffer, info);
                if (listener != null && duration > 0) {
                    // Progress is a percentage: a sample at 5,000,000 µs of a 20,000,000 µs track
                    // reports 25.
                    listener.onProgress(duration, info.presentationTimeUs * 100f / duration);
                }
                source.advance();
            }
            // A cancel during the loop skips stop(); the muxer is only released.
            if (cancelled) {
                return new DetachResult(-6, "Audio detach cancelled!", 0L);
            }
            out.stop();
            Logger2.logDebug(TAG, "Audio detach success.");
            return new DetachResult(1, "Success! videoPath=" + sourcePath + ",resultPath=" + resultPath, System.currentTimeMillis() - startTime);
        } catch (Throwable e) {
            return new DetachResult(-3, Logger2.stackTraceToString(e), 0L);
        } finally {
            MediaMuxer out = muxer;
            if (out != null) {
                try {
                    // A throw here is swallowed so the extractor below is still released.
                    out.release();
                } catch (Throwable ignored) {
                }
                muxer = null;
            }
            MediaExtractor in = extractor;
            if (in != null) {
                in.release();
                extractor = null;
            }
        }
    }
}
