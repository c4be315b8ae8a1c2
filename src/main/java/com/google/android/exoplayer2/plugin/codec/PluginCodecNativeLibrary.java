/*
 * Provides a static JNI bridge to a native audio decoder. A caller creates a context handle,
 * passes it to reset, decodeAudio, getChannelCount and getSampleRate, and finally calls release.
 * One static callback is stored at creation and invoked from outputBufferSizeExpansion with a new
 * size. Because it is a single field, creating another context replaces the earlier callback.
 */
package com.google.android.exoplayer2.plugin.codec;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

import v4.OutputSizeCallback;

/**
 * A wrapper for the native plugin codec library.
 */
public class PluginCodecNativeLibrary {

  /**
   * Holds only the most recent callback, and release clears it no matter which context is
   * released.
   */
  private static OutputSizeCallback sCallback;

  private PluginCodecNativeLibrary() {
  }

  public static long createACodecContext(String mime, @Nullable byte[] csd, boolean isFloat,
                                         int channelCount, int sampleRate, int bitsPerSample, int parseStringInt, OutputSizeCallback function) {
    // Assigned before the native create call, replacing any callback stored earlier.
    sCallback = function;
    return _createACodecContext(mime, csd, isFloat, channelCount, sampleRate, bitsPerSample, parseStringInt);
  }

  private static native long _createACodecContext(String mime, @Nullable byte[] csd, boolean isFloat,
                                                 int channelCount, int sampleRate, int bitsPerSample, int parseStringInt);

  public static native long reset(long codecContext, @Nullable byte[] csd);

  /**
   * Releases the native codec context and drops the callback
   *
   * @param codecContext mContext from {@link #createACodecContext}
   */
  public static void release(long codecContext) {
    // The native context is freed first, and only then is the callback dropped.
    _release(codecContext);
    sCallback = null;
  }

  private static native void _release(long codecContext);


  public static native int decodeAudio(long codecContext,
                                       ByteBuffer inputBuffer,
                                       int inputBufferSize,
                                       ByteBuffer outBuffer,
                                       int outMaxSize);

  /**
   * Returns false instead of throwing when the native method is not linked, for example when the
   * library was never loaded.
   */
  public static boolean isCodecExistByName(String name) {
    try {
      return _isCodecExistByName(name);
    } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
      unsatisfiedLinkError.printStackTrace();
      return false;
    }
  }

  private static native boolean _isCodecExistByName(String name);

  public static native int getChannelCount(long codecContext);

  public static native int getSampleRate(long codecContext);

  public static void outputBufferSizeExpansion(final int newSize) {
    // The field is read once into a local, so a release that nulls it between the check and the
    // call cannot cause a NullPointerException. With no callback, this does nothing.
    OutputSizeCallback callback = sCallback;
    if (callback != null){
      callback.callBack(newSize);
    }
  }
}
