/*
 * Wraps a native audio-effects pipeline identified by a long context handle. A static initializer
 * loads the native libraries, and the constructor throws IOException if that failed, otherwise it
 * creates the native context. Each instance method forwards to a static native method with that
 * context. When the libraries are unavailable, the methods do nothing, except receive returns -1
 * and preparedSize returns 0. Audio enters through send, processed audio leaves through receive,
 * and preparedSize reports how much is waiting. release frees the context and sets it to 0.
 */
package com.google.audioeffect.exo;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.playback.NativeLibraryLoader;

public class ExoEffectsHandler {

    /**
     * Load order matters: libraries load in this order, and a failure stops the ones after it.
     */
    private static final String[] JNI_LIBRARIES = new String[]{
            "audio_effect",
            "avcodec"
    };

    /**
     * Native handle from createContext; it becomes 0 after release.
     */
    public long context;

    /**
     * Static, so one failed load disables every instance in the process.
     */
    public static boolean jniAvailable;

    // Loads the libraries in order and stops at the first one that fails
    static {
        for (String lib : JNI_LIBRARIES) {
            // Overwritten on each pass, but the loop breaks on the first false, so the value left
            // is true only when every library loaded.
            jniAvailable = new NativeLibraryLoader().loadLibrary(lib);
            if (!jniAvailable) {
                break;
            }
        }
    }

    /**
     * @param fadeInEnable  是否开启渐强功能
     * @param channelCount  缓冲区声道数
     */

    public ExoEffectsHandler(boolean fadeInEnable, int channelCount, int fadeTime) throws IOException {
        // Fails construction instead of producing an object with no native context.
        if (!jniAvailable) {
            maybeThrowException();
        }
        context = createContext(fadeInEnable, channelCount, fadeTime);
    }

    public static native long createContext(boolean rampInEnable, int channelCount, int fadeTime);

    public void flush() {
        if (!jniAvailable) {
            return;
        }
        flush(context);
    }

    public void reset() {
        if (!jniAvailable) {
            return;
        }
        reset(context);
    }

    public void release() {
        if (!jniAvailable) {
            return;
        }
        release(context);
        // Zeroed so that later calls pass 0 rather than the freed handle.
        context = 0;
    }

    /**
     * 进行音量渐弱
     */
    public void fadeOut() {
        if (!jniAvailable) {
            return;
        }
        fade(context);
    }

    /**
     * 输入数据
     */
    public void send(ByteBuffer data) {
        if (!jniAvailable) {
            return;
        }
        // The size sent is data.limit(), not data.remaining(), so the current position does not
        // reduce it.
        send(context, data, data.limit());
    }

    /**
     * 获取经过处理的数据
     */
    public long receive(ByteBuffer data, int size) {
        if (!jniAvailable) {
            // Returns -1 so callers can tell that the libraries are unavailable.
            return -1L;
        }
        return receive(context, data, size);
    }


    public long preparedSize() {
        if (!jniAvailable) {
            // Reports nothing prepared when the libraries are unavailable.
            return 0L;
        }
        return preparedSize(context);
    }

    /**
     * 向特效pipeline发出命令
     */
    public void sendCommands(String commands) {
        if (!jniAvailable) {
            return;
        }
        sendCommands(context, commands);

    }

    public void setEqualizerGains(float[] parameters) {
        if (!jniAvailable) {
            return;
        }
        setEqualizerGains(context, parameters);
    }

    public void setReverb(float gain, float dry, float wet, float rt60, float preDelay, float cutOffFreq) {
        if (!jniAvailable) {
            return;
        }
        setReverb(context, gain, dry, wet, rt60, preDelay, cutOffFreq);
    }


    public void setPipenodesLayout(String nodes) {
        if (!jniAvailable) {
            return;
        }
        setPipenodesLayout(context, nodes);
    }

    public void toggle(boolean active) {
        if (!jniAvailable) {
            return;
        }

        toggle(context, active);
    }

    public static native void flush(long context);

    public static native long preparedSize(long context);

    public static native void reset(long context);

    public static native void send(long context, ByteBuffer data, int size);

    public static native long receive(long context, ByteBuffer data, int size);

    public static native void sendCommands(long context, String commands);

    public static native void setEqualizerGains(long context, float[] parameters);

    public static native void setReverb(long context, float gain, float dry, float wet, float rt60, float preDelay, float cutOffFreq);

    public static native void setPipenodesLayout(long context, String nodes);

    public static native void toggle(long context, boolean active);

    public static native void fade(long context);

    public static native void release(long context);

    /**
     * Throws unconditionally; the constructor checks jniAvailable before calling it.
     */
    private static void maybeThrowException() throws IOException {
        throw new IOException("ExoEffectsHandler jniAvailable!");
    }


}
