/*
 * Wraps a native logger through an opaque handle: init stores what nativeInit returns, log passes
 * it with each message, and release frees it.
 */
package com.zalladex.logger;

/**
 * 基于native库实现的log组件
 */
public class LogNative {

    static {
        System.loadLibrary("component");
    }

    /**
     * Zero before init and after release.
     */
    private long logContext;

    public void init(String logPath, String logName) {
        this.logContext = nativeInit(logPath, logName);
    }

    public void log(String msg) {
        nativeLog(logContext, msg);
    }

    public void release() {
        nativeRelease(logContext);
        logContext = 0;
    }

    private native long nativeInit(String logPath, String logName);

    private native void nativeLog(long handle, String msg);

    private native void nativeRelease(long handle);
}
