/*
 * Fills a caller-supplied float array with an audio shape for a URL through a native routine,
 * returning false when the native library did not load. Each request creates an I/O proxy, hands
 * it to the native call, and closes it again on both the success and failure returns.
 */
package com.google.android.exoplayerx.ffmpegbase.convert;

import android.content.Context;
import android.util.Log;

import app.playback.NativeLibraryLoader;

import com.google.android.exoplayerx.common.ioproxy.IoProxyHandler;

import java.util.Arrays;

import app.shaper.AudioShaper;

public class FFmpegAudioShaper implements AudioShaper {

    private static final String[] JNI_LIBRARIES = new String[] {"ijkplayer-base"};
    private static boolean jniAvailable;

    static {
        jniAvailable = false;
        int length = JNI_LIBRARIES.length;
        for (int i = 0; i < length; i++){
            // The loop stops at the first library that fails, so jniAvailable ends true only when
            // every listed library loaded.
            jniAvailable = new NativeLibraryLoader().loadLibrary(JNI_LIBRARIES[i]);
            if (!jniAvailable) {
                Log.w("FFmpegAudioShaper", "Failed to load " + Arrays.toString(JNI_LIBRARIES));
                break;
            }
        }
    }

    private IoProxyHandler mIoProxyHandler;
    private Context mContext;

    public FFmpegAudioShaper(Context context) {
        mContext = context;
    }

    private void createFFmpegIOProxy() {
        if (mIoProxyHandler == null) {
            mIoProxyHandler = new IoProxyHandler(mContext);
        }
    }

    private void closeFFmpegIOProxy() {
        if (mIoProxyHandler != null) {
            mIoProxyHandler.closeAll();
            // Cleared so the next request builds a fresh proxy instead of reusing a closed one.
            mIoProxyHandler = null;
        }
    }

    private native static int audio_shape(String fileName, float[] shapeArray, IoProxyHandler ioProxy);

    @Override
    public boolean getShapeArray(String url, float[] shapeArray){
        if (!jniAvailable) {
            return false;
        }
        createFFmpegIOProxy();
        int shapeRet = audio_shape(url, shapeArray, mIoProxyHandler);
        // A native result of 0 counts as success; any other value returns false.
        if(shapeRet == 0) {
            closeFFmpegIOProxy();
            return true;
        }
        closeFFmpegIOProxy();
        return false;
    }

}
