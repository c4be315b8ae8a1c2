/*
 * Drives an FFmpeg-based extractor that is loaded at runtime and called only through reflection,
 * and times each stage. initialize loads the extractor class through ShareAppInfo, builds an
 * instance with the application context, and calls its initExtractor. loadIndex and
 * loadIndexDefault then call the instance's loadIndex and return the filled IndexMetadata with
 * both timings attached. Every reflected result goes through checkResult, which turns a negative
 * integer into FFmpegException. The index and release methods use extractorClass and
 * extractorInstance, which only initialize sets, so initialize must run first.
 */
package com.google.android.exoplayer2.extractor.ffmpeg;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.exoplayer2.common.FFmpegExtractorCheckpoint;
import com.google.android.exoplayer2.common.IndexMetadata;

import fn.ExtractorInvoke;

import java.io.File;

import s3.ShareAppInfo;

public class FFmpegExtractorInvoke extends ExtractorInvoke {
  public final Context appContext;

  public long initExtractorCostTime;

  public Class<?> extractorClass;

  public Object extractorInstance;

  public FFmpegExtractorInvoke(Context context) {
    super(3);
    // A null context stays null; otherwise only the application context is kept, not the caller's
    // context.
    appContext = context == null ? null : context.getApplicationContext();
  }

  public void initialize(String uri, int maxRetryTimes, long offsetTime,
                         int ignoreCacheIndex, long tmpCacheSilceBytes,
                         FFmpegExtractorCheckpoint extractorCheckpoint)
      throws Exception {
    // The start time is read before the empty-uri check, but an empty uri returns early and leaves
    // initExtractorCostTime unchanged.
    long startTime = SystemClock.elapsedRealtime();
    if (TextUtils.isEmpty(uri)) {
      return;
    }

    String realLocalFile = uri;
    // Strips the literal ".ENCRYPT_VIDEO_SUFFIX" ending so the path and length refer to the file
    // on disk, e.g. "a.mp4.ENCRYPT_VIDEO_SUFFIX" becomes "a.mp4".
    if (uri.endsWith(".ENCRYPT_VIDEO_SUFFIX")) {
      int index = uri.lastIndexOf(".ENCRYPT_VIDEO_SUFFIX");
      realLocalFile = uri.substring(0, index);
    }

    // File.length() returns 0 when the file does not exist, so a missing file is passed on with
    // length 0 rather than failing here.
    File videoFile = new File(realLocalFile);
    this.extractorClass = ShareAppInfo
            .loadClass("com.google.android.exoplayer2.ext.ffmpeg.convert.FFmpegExtractor");
    this.extractorInstance = extractorClass.getConstructor(Context.class).newInstance(appContext);

    // These parameter types must match initExtractor exactly, or getDeclaredMethod throws
    // NoSuchMethodException.
    Object result = extractorClass.getDeclaredMethod("initExtractor",String.class,long.class,
            int.class,int.class,long.class,int.class,long.class,FFmpegExtractorCheckpoint.class)
            .invoke(extractorInstance, realLocalFile, videoFile.length(),
                Build.VERSION.SDK_INT, maxRetryTimes, offsetTime, ignoreCacheIndex,
                tmpCacheSilceBytes, extractorCheckpoint);
    checkResult(result);
    // Recorded only after checkResult passes, so a failed init keeps the previous value.
    initExtractorCostTime = SystemClock.elapsedRealtime() - startTime;
  }

  public IndexMetadata loadIndex(int needFindBinSearchIndexSile, boolean onlyFullRequest)
      throws Exception {
    return loadIndexWithMode(1, needFindBinSearchIndexSile,
        onlyFullRequest);
  }


  public IndexMetadata loadIndexDefault() throws Exception {
    return loadIndexWithMode(2, 0, false);
  }

  /**
   * indexMode is 1 with the caller's params from loadIndex, or 2 with params 0 and false from
   * loadIndexDefault.
   */
  public final IndexMetadata loadIndexWithMode(int indexMode, int params, boolean OnlyFullRequest)
      throws Exception {
    long startTime = SystemClock.elapsedRealtime();
    IndexMetadata indexMetadata = new IndexMetadata();
    Object result = extractorClass.getDeclaredMethod("loadIndex",IndexMetadata.class,
            int.class,int.class,boolean.class)
            .invoke(extractorInstance, indexMetadata, indexMode, params, OnlyFullRequest);
    checkResult(result);
    long loadIndexCostTime = SystemClock.elapsedRealtime() - startTime;
    // Copies the init timing into the result so the caller sees both costs in one object.
    indexMetadata.initExtractorCostTime = initExtractorCostTime;
    indexMetadata.loadIndexCostTime = loadIndexCostTime;
    return indexMetadata;
  }


  public final void checkResult(Object result) throws Exception {
    // A null result counts as success (0), and a non-Integer result throws ClassCastException on
    // the cast. For example, -3 throws FFmpegException("-3").
    int code = result != null ? ((int) result) : 0;
    if (code < 0) {
      throw new FFmpegException(String.valueOf(code));
    }
  }

  public void releaseExtractor() throws Exception {
    // Cleared before the reflected call, so the timing is reset even if releaseExtractor throws.
    initExtractorCostTime = 0;
    extractorClass.getDeclaredMethod("releaseExtractor").invoke(extractorInstance);
  }

  public static class FFmpegException extends Exception {
    public FFmpegException(String errorState) {
      super(errorState);
    }
  }

}
