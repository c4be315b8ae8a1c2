/*
 * Wraps a native demuxer behind Java methods that read stream formats, tracks and sample indexes
 * for a media path. initExtractor must come first: it creates the IoProxyHandler and hands it,
 * with target track indexes, times and a checkpoint, to native init. Every query passes that same
 * handler, and releaseExtractor runs the native release before closing and clearing it, so queries
 * made before init or after release pass null.
 */
package com.google.android.exoplayer2.ext.ffmpeg.convert;

import android.content.Context;

import com.google.android.exoplayer2.common.FFmpegExtractorCheckpoint;
import com.google.android.exoplayer2.common.FormatMetadata;
import com.google.android.exoplayer2.common.IndexMetadata;
import com.google.android.exoplayer2.common.TrackMetadata;
import com.google.android.exoplayer2.common.ioproxy.IoProxyHandler;

import java.util.ArrayList;
import java.util.List;

public class FFmpegExtractor {
    public long ffNativeContext;
    private FormatMetadata formatMetadata;
    private Context mContext;
    private IoProxyHandler mIoProxyHandler;

    private native String getDemuxName(IoProxyHandler ioProxyHandler);

    private native String getGetMajorbrand(IoProxyHandler ioProxyHandler);

    private native int getIndexSize(int streamIndex, int start, IoProxyHandler ioProxyHandler);

    private native int getStreamNumbers(IoProxyHandler ioProxyHandler);

    private native int hasBFrame(IoProxyHandler ioProxyHandler);

    private native int loadFormat(int streamIndex, FormatMetadata metadata, IoProxyHandler ioProxyHandler);

    private native int loadIndex(int streamIndex, int start, IndexMetadata indexMetadata, boolean allowBSearch, IoProxyHandler ioProxyHandler);

    private native int loadTrack(int streamIndex, TrackMetadata trackMetadata, IoProxyHandler ioProxyHandler);

    private native int nativeInitExtractor(String path, long offset, int target_audio, int target_subtitle, long target_timestamp, int target_video, long target_duration, FFmpegExtractorCheckpoint checkpoint, IoProxyHandler ioProxyHandler);

    private native void nativeReleaseExtractor(IoProxyHandler ioProxyHandler);

    public FFmpegExtractor(Context context) {
        // Keeps the application context rather than the caller's, and stays null when given null.
        this.mContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * Reuses an existing handler, so calling initExtractor twice without a release keeps the first
     * one.
     */
    private void createFFmpegIOProxy() {
        if (this.mIoProxyHandler == null) {
            this.mIoProxyHandler = new IoProxyHandler(this.mContext);
        }
    }

    private void closeFFmpegIOProxy() {
        IoProxyHandler ioProxyHandler = this.mIoProxyHandler;
        if (ioProxyHandler != null) {
            ioProxyHandler.closeAll();
            this.mIoProxyHandler = null;
        }
    }

    public List<FormatMetadata> loadFormat() {
        List<FormatMetadata> formatMetadataList = new ArrayList<>();
        int streamNum = getStreamNumbers(this.mIoProxyHandler);
        if (streamNum <= 0) {
            return formatMetadataList;
        }
        // Each index from 0 to streamNum - 1 adds exactly one entry in order, so list position
        // equals stream index.
        for (int i = 0; i < streamNum; i++) {
            FormatMetadata metadata = new FormatMetadata();
            loadFormat(i, metadata, this.mIoProxyHandler);
            formatMetadataList.add(metadata);
        }
        return formatMetadataList;
    }

    public List<TrackMetadata> loadTrack() {
        List<TrackMetadata> trackMetadataList = new ArrayList<>();
        int streamNum = getStreamNumbers(this.mIoProxyHandler);
        if (streamNum <= 0) {
            return trackMetadataList;
        }
        for (int i = 0; i < streamNum; i++) {
            TrackMetadata metadata = new TrackMetadata();
            loadTrack(i, metadata, this.mIoProxyHandler);
            // hasBFrame takes no stream index, so every track of type 2 gets the same
            // extractor-wide answer; tracks of other types are not queried.
            if (metadata.type == 2) {
                metadata.hasBFrame = hasBFrame(this.mIoProxyHandler) == 1;
            }
            trackMetadataList.add(metadata);
        }
        return trackMetadataList;
    }

    public int loadIndex(IndexMetadata metaData, int streamIndex, int start, boolean allowBSearch) {
        // This count sizes all arrays; zero or a negative count is returned as is and metaData is
        // left untouched.
        int indexCount = getIndexSize(streamIndex, start, this.mIoProxyHandler);
        if (indexCount <= 0) {
            return indexCount;
        }
        metaData.offsetArray = new long[indexCount];
        metaData.sizeArray = new int[indexCount];
        metaData.flagArray = new int[indexCount];
        metaData.timeArray = new long[indexCount];
        // durationArray is allocated only when allowBSearch is set, and the same flag is passed to
        // the native load.
        if (allowBSearch) {
            metaData.durationArray = new long[indexCount];
        }
        // Negative native results pass through, any other becomes 0: with indexCount 500, loadSize
        // 500 returns 0 while loadSize -3 returns -3.
        int loadSize = loadIndex(streamIndex, start, metaData, allowBSearch, this.mIoProxyHandler);
        if (loadSize < 0) {
            return loadSize;
        }
        return 0;
    }

    public String ffmpegGetMajorbrand() {
        return getGetMajorbrand(this.mIoProxyHandler);
    }

    public String ffmpegGetDemuxName() {
        return getDemuxName(this.mIoProxyHandler);
    }

    public int hasBFrames() {
        return hasBFrame(this.mIoProxyHandler);
    }

    /**
     * The handler must exist before the native call, since native init receives it along with all
     * target arguments.
     */
    public int initExtractor(String path, long offset, int target_audio, int target_subtitle, long target_timestamp, int target_video, long target_duration, FFmpegExtractorCheckpoint checkpoint) {
        createFFmpegIOProxy();
        return nativeInitExtractor(path, offset, target_audio, target_subtitle, target_timestamp, target_video, target_duration, checkpoint, this.mIoProxyHandler);
    }

    /**
     * Native release runs while the handler is still open; afterwards it is closed and nulled so a
     * later initExtractor makes a fresh one.
     */
    public void releaseExtractor() {
        nativeReleaseExtractor(this.mIoProxyHandler);
        closeFFmpegIOProxy();
    }
}
