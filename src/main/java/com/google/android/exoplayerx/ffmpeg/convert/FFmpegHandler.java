/*
 * Wraps a native media-processing library behind a lazily created singleton. The static block
 * loads the native libraries in array order and stops at the first failure. That failure leaves
 * jniAvailable false, so both executeFFmpeg overloads then return -1 without touching native code.
 * Each run claims the static isRunning flag through tryStartRun, returning -7 if the flag is
 * taken. A run then sets the native tag and info, creates an IoProxyHandler on first use, hands it
 * to the native execute and finally clears the flag. jniProgressCallback and msgCallback forward
 * to whatever ProgressListener is registered, and stopFFmpeg stops native work and closes the
 * proxy.
 */
package com.google.android.exoplayerx.ffmpeg.convert;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.playback.NativeLibraryLoader;

import com.google.android.exoplayerx.common.ioproxy.IoProxyHandler;

import java.util.Arrays;

import progress.ProgressListener;

/**
 * 使用底层JNI技术进行的视频相关处理
 */

public class FFmpegHandler {

    private static FFmpegHandler ffmpegHandler = null;
    /**
     * Loaded in this order by the static block; a failed load skips every name after it.
     */
    private static final String[] JNI_LIBRARIES = {"avutil", "swscale", "swresample", "shine", "avcodec", "avformat",
            "avfilter", "ffmpeg-handler"};

    /**
     * 视频编解码库加载状态
     */
    private static boolean jniAvailable = true;
    /**
     * 码流处理器
     */
    private IoProxyHandler mIoProxyHandler;
    /**
     * 视频编解码处理回调
     */
    private ProgressListener mProgressListener;
    /**
     * 是否正在执行处理
     */
    private static volatile boolean isRunning = false;

    static {
        // jniAvailable is overwritten for each library, so it ends true only if every load
        // succeeded. The warning prints the whole list, not the name that failed.
        for (int index = 0; index < JNI_LIBRARIES.length; index++) {
            jniAvailable = new NativeLibraryLoader().loadLibrary(JNI_LIBRARIES[index]);
            if (!jniAvailable) {
                Log.w("FFmpegHandler", "Failed to load " + Arrays.toString(JNI_LIBRARIES));
                break;
            }
        }
    }

    /**
     * 初始化码流
     */
    private void createFFmpegIOProxy(Context appContext) {
        if (mIoProxyHandler == null) {
            // Keeps the application context rather than the caller's; a null context gives a proxy
            // built with null. The proxy is reused across runs until stopFFmpeg closes it.
            mIoProxyHandler = new IoProxyHandler(appContext != null ? appContext.getApplicationContext() : null);
        }
    }

    /**
     * 关闭码流
     */
    private void closeFFmpegIOProxy() {
        if (mIoProxyHandler != null) {
            mIoProxyHandler.closeAll();
            mIoProxyHandler = null;
        }
    }

    public static final int STATE_INIT = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISH = 2;
    public static final int STATE_ERROR = 3;

    public static FFmpegHandler getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // lock, stops two threads from both constructing one.
        if (ffmpegHandler == null) {
            synchronized (FFmpegHandler.class) {
                if (ffmpegHandler == null) {
                    ffmpegHandler = new FFmpegHandler();
                }
            }
        }
        return ffmpegHandler;
    }

    private FFmpegHandler() {
    }

    /**
     * Synchronized on the class, so the test and set happen atomically. Returns false when a run
     * already holds the flag.
     */
    private static synchronized boolean tryStartRun() {
        if (isRunning) {
            return false;
        }
        isRunning = true;
        return true;
    }

    /**
     * 设置加密标记并处理返回结果
     *
     * @param context   Context Android Context
     * @param params    String[] 传递的参数信息
     * @param targetKey String 传给底层的加密标记
     * @return int
     */
    public int executeFFmpeg(final Context context, final String params[], String targetKey) {
        if (!jniAvailable) {
            return -1;
        } else if (!tryStartRun()) {
            return -7;
        } else {
            // The tag is set before the proxy is created and before execute runs.
            setEncryptTag(targetKey);
            createFFmpegIOProxy(context);

            final int result = execute(params, mIoProxyHandler);
            // Releases the flag after execute returns, so the next call can claim it.
            isRunning = false;

            return result;
        }
    }

    /**
     * @param context Context  Android Context
     * @param params  String[] 传递的参数信息
     * @param rate    long     传给底层的信息值
     */
    public int executeFFmpeg(final Context context, final String params[], long rate) {
        if (!jniAvailable) {
            return -1;
        } else if (!tryStartRun()) {
            return -7;
        } else {
            // Passes null to clear any tag left by the String overload, then sends the rate and
            // SDK level.
            setEncryptTag(null);
            sendInfo(rate);
            createFFmpegIOProxy(context);

            final int result = execute(params, mIoProxyHandler);
            isRunning = false;

            return result;
        }

    }

    /**
     * 停止并释放码流
     */
    public void stopFFmpeg() {
        // The flag is cleared first, then native work is stopped, then the proxy is closed. The
        // next run creates a fresh proxy.
        isRunning = false;
        stop();
        closeFFmpegIOProxy();
    }

    public boolean isRunning() {
        return isRunning;
    }

    public boolean isJniAvailable() {
        return jniAvailable;
    }

    public void setOnProgressListener(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    /**
     * 接受当前处理的进度
     */
    public void jniProgressCallback(int framenum, int sourceLength, int targetDecLen) {
        // Note the argument order: targetDecLen is passed before sourceLength.
        if (mProgressListener != null) {
            mProgressListener.detachAudio(framenum, targetDecLen, sourceLength);
        }
    }

    /**
     * 发送提示信息的变化
     */
    public void msgCallback(String msg) {
        // Null messages are dropped and never reach the listener.
        if (mProgressListener != null && msg != null) {
            mProgressListener.cmdVersion(msg);
        }
    }

    private void sendInfo(long dataLen) {
        // Sends the data length together with the device's SDK level.
        setInfo(dataLen, Build.VERSION.SDK_INT);
    }

    private void setEncryptTag(String targetKey) {
        setTag(targetKey);
    }

    /**
     * @param params    String[]: 传递参数信息
     * @param ioProxy   IoProxyHandler: 码流处理器
     */
    private static native int execute(String[] params, IoProxyHandler ioProxy);

    private static native void setInfo(long dataLen, int sysCode);

    private static native void setTag(String targetKey);

    private static native void stop();

}
