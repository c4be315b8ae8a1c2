/*
 * Fills a float array with an audio shape for a file by calling a native routine, which does its
 * file access through an IoProxyHandler. Each getShapeArray call creates that handler, runs the
 * routine, then closes all its proxies and drops the handler, so nothing stays open between calls.
 */
package com.google.android.exoplayer2.ext.ffmpegbase.convert;

import android.content.Context;

import com.google.android.exoplayer2.common.ioproxy.IoProxyHandler;

import kq.LibraryLoader;

import l9.AudioShaper;

/**
 * desc : FFmpeg 音频提取
 */

public class FFmpegAudioShaper implements AudioShaper {

    private static final String[] JNI_LIBRARIES = {"ijkplayer-base"};
    /**
     * The static block loads each listed library in order and stops at the first failure, so this
     * is true only if every load succeeded.
     */
    private static boolean jniAvailable;
    private IoProxyHandler mIoProxyHandler;
    private Context mContext;

    static {
        for (String LIB_NAME : JNI_LIBRARIES) {
            jniAvailable = LibraryLoader.loadLibrary(LIB_NAME);
            if (!jniAvailable) {
                break;
            }
        }
    }

    private static native int audio_shape(String file, float[] shapeArray, IoProxyHandler proxyHandler);

    public FFmpegAudioShaper(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean getShapeArray(String fileName, float[] shapeArray) {
        // When the native library is missing, this returns false without touching the array.
        if (!jniAvailable) {
            return false;
        }
        createFFmpegIOProxy();
        int ret = audio_shape(fileName, shapeArray, mIoProxyHandler);
        closeFFmpegIOProxy();
        // Only a native result of 0 counts as success.
        return ret == 0;
    }

    private void createFFmpegIOProxy() {
        if (mIoProxyHandler == null) {
            mIoProxyHandler = new IoProxyHandler(mContext);
        }
    }

    private void closeFFmpegIOProxy() {
        if (mIoProxyHandler != null) {
            mIoProxyHandler.closeAll();
            mIoProxyHandler = null;
        }
    }

}
