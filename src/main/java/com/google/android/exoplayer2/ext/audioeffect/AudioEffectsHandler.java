/*
 * Wraps a native audio-effects engine from the audio_effect library. The constructor obtains an
 * opaque long handle from createContext, and each instance method passes that handle to the
 * matching static native method. The static jniAvailable flag is set once when the class
 * initializes. It gates every instance method, so without the library each call returns at once
 * with a fallback value. Callers push bytes with send, check preparedSize, pull bytes back with
 * receive, and finish with release.
 */
package com.google.android.exoplayer2.ext.audioeffect;

import android.util.Log;

import java.nio.ByteBuffer;

public class AudioEffectsHandler {

    public static boolean jniAvailable = false;

    static {
        // A missing or incompatible library raises UnsatisfiedLinkError, which is logged here. The
        // flag stays false, so the class still loads and every wrapper becomes a no-op.
        try {
            System.loadLibrary("audio_effect");
            jniAvailable = true;
        } catch (UnsatisfiedLinkError e) {
            jniAvailable = false;
            Log.e("AudioEffectsHandler", e.toString());
        }
    }

    /**
     * Without the library no native context is created, and context keeps its default of 0.
     */
    public AudioEffectsHandler(boolean fadeIn, int channel, int fadeTimeInMs) {
        if (!jniAvailable) {
            return;
        }
        context = createContext(fadeIn, channel, fadeTimeInMs);
    }

    private long context;

    public static native long createContext(boolean fadeIn, int channel, int fadeTimeInMs);

    public static native void toggle(long context, boolean enable);

    public static native void setEqualizerGains(long context, float[] gains);

    public static native void setReverb(long context, float p01, float p02, float p03, float p04, float p05, float p06);

    public static native void send(long context, ByteBuffer content, int size);

    public static native long receive(long context, ByteBuffer content, int size);

    public static native void fade(long context);

    public static native void flush(long context);

    public static native long preparedSize(long context);

    public static native void release(long context);

    public static native void reset(long context);

    public void fadeOut() {
        if (!jniAvailable) {
            return;
        }
        fade(context);
    }

    public void flush() {
        if (!jniAvailable) {
            return;
        }
        flush(context);
    }

    /**
     * Reports 0 without the library, so a caller waiting for prepared bytes never proceeds.
     */
    public long preparedSize() {
        if (!jniAvailable) {
            return 0;
        }
        return preparedSize(context);
    }

    /**
     * Returns -1 without the library, unlike the 0 that preparedSize reports in that case.
     */
    public long receive(ByteBuffer content, int size) {
        if (!jniAvailable) {
            return -1;
        }
        return receive(context, content, size);
    }

    public void release() {
        if (!jniAvailable) {
            return;
        }
        release(context);
    }

    public void reset() {
        if (!jniAvailable) {
            return;
        }
        reset(context);
    }

    public void send(ByteBuffer content) {
        if (!jniAvailable) {
            return;
        }
        // The size passed is the buffer's limit, not the bytes remaining after its position.
        send(context, content, content.limit());

    }
    public void setEqualizerGains(float[] gain) {
        if (!jniAvailable) {
            return;
        }
        setEqualizerGains(context, gain);
    }
    public void setReverb(float p1, float p2, float p3, float p4, float p5, float p6) {
        if (!jniAvailable) {
            return;
        }
        setReverb(context, p1, p2, p3, p4, p5, p6);
    }
    public void toggle(boolean enable) {
        if (!jniAvailable) {
            return;
        }
        toggle(context, enable);
    }
}
