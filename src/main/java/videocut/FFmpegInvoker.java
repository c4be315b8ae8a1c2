/*
 * Calls the FFmpegHandler singleton through reflection. Each call loads the class through
 * ClassLoaders and fetches getInstance() again, so no handler reference is cached. isAvailable and
 * isTaskRunning turn any failure into false, release only logs failures, and execute alone lets
 * exceptions reach its caller.
 */
package videocut;

import android.content.Context;

import app.audio.ClassLoaders;
import app.log.Logger2;

import progress.ProgressListener;

/**
 * Reflection-based bridge to FFmpeg. The API is called on the
 * {@code FFmpegHandler.getInstance()} singleton.
 */
public final class FFmpegInvoker {
    private static final String HANDLER_CLASS = "com.google.android.exoplayerx.ffmpeg.convert.FFmpegHandler";

    public static boolean isAvailable() {
        try {
            Class<?> clz = ClassLoaders.forName(HANDLER_CLASS);
            Object handler = clz.getMethod("getInstance").invoke(null);
            return (boolean) clz.getMethod("isJniAvailable").invoke(handler);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sets the listener on the singleton before running the command, and always passes 0 as the
     * trailing long argument. Exceptions thrown by the invoked method arrive wrapped in
     * InvocationTargetException.
     */
    public static int execute(Context context, ProgressListener progressListener, String[] cmds) throws Exception {
        Class<?> clz = ClassLoaders.forName(HANDLER_CLASS);
        Object handler = clz.getMethod("getInstance").invoke(null);
        clz.getMethod("setOnProgressListener", ProgressListener.class).invoke(handler, progressListener);
        return (int) clz.getMethod("executeFFmpeg", Context.class, String[].class, long.class)
                .invoke(handler, context, cmds, 0L);
    }

    /**
     * A missing class or method reads as not running, so a cut then proceeds and fails later
     * inside execute.
     */
    public static boolean isTaskRunning() {
        try {
            Class<?> clz = ClassLoaders.forName(HANDLER_CLASS);
            Object handler = clz.getMethod("getInstance").invoke(null);
            return (boolean) clz.getMethod("isRunning").invoke(handler);
        } catch (Exception e) {
            return false;
        }
    }

    /** Stops the running FFmpeg command, as the ringtone trim's cancel asks: {@link #release}. */
    public static void cancel() {
        release();
    }

    public static void release() {
        try {
            Class<?> clz = ClassLoaders.forName(HANDLER_CLASS);
            Object handler = clz.getMethod("getInstance").invoke(null);
            clz.getMethod("stopFFmpeg").invoke(handler);
        } catch (Exception e) {
            Logger2.logError("FFmpegInvoke", "FFmpeg release error=" + e.toString());
        }
    }
}
