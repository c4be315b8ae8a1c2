/*
 * Runs a native audio-shaping routine on a file path with an array of volume values, after a
 * static initializer has loaded the native libraries it needs. Each shapeAudio call uses an
 * IoProxyHandler built from the stored Context and closes it before returning.
 */
package com.google.android.exoplayer2.ext.ffmpeg.convert;

import android.content.Context;

import com.google.android.exoplayer2.common.ioproxy.IoProxyHandler;

import mo.StatisticsReporter;

public class FFmpegAudioShaper {
    public static boolean librariesLoaded;
    public Context context;
    public IoProxyHandler ioProxyHandler;

    private static native int audio_shape(String path, float[] volumes, IoProxyHandler handler);

    public FFmpegAudioShaper(Context context) {
        this.context = context;
    }

    public boolean shapeAudio(String path, float[] vol) {
        if (!librariesLoaded) {
            return false;
        }
        if (this.ioProxyHandler == null) {
            this.ioProxyHandler = new IoProxyHandler(this.context);
        }
        // A native result of 0 means success; on either path the handler is closed and cleared, so
        // the next call builds a new one.
        if (audio_shape(path, vol, this.ioProxyHandler) == 0) {
            IoProxyHandler handler = this.ioProxyHandler;
            if (handler == null) {
                return true;
            }
            handler.closeAll();
            this.ioProxyHandler = null;
            return true;
        }
        IoProxyHandler handler = this.ioProxyHandler;
        if (handler != null) {
            handler.closeAll();
            this.ioProxyHandler = null;
        }
        return false;
    }

    static {
        String[] libNames = {"avutil", "swscale", "swresample", "shine", "avcodec", "avformat", "avfilter", "exo-ffmpeg"};
        int n = libNames.length;
        // The flag is assigned in the loop condition, so loading stops at the first failure and
        // stays true only if all eight load; if avcodec, the fifth, fails, avformat, avfilter and
        // exo-ffmpeg are never tried.
        for (int i = 0; i < n && (librariesLoaded = StatisticsReporter.loadLibrary(libNames[i])); i++) {
        }
    }
}
