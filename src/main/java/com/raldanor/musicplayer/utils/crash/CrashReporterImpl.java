/*
 * Routes crash reports to ErrorLog as one text line. String concatenation prints a null throwable
 * or description as null.
 */
package com.raldanor.musicplayer.utils.crash;

import androidx.annotation.Nullable;

import com.raldanor.nw.publish.config.CrashReporter;

import io.github.prototypez.appjoint.core.ServiceProvider;

import rd.ErrorLog;

@ServiceProvider
public class CrashReporterImpl implements CrashReporter {

  @Override
  public void report(Throwable throwable, @Nullable String desc) {
    ErrorLog.log("on error=" + throwable + " desc=" + desc);
  }

  /**
   * Only the two-argument form overrides CrashReporter. These two overloads are extra entry points
   * on this class alone.
   */
  public void report(String desc) {
    ErrorLog.log("on error, desc=" + desc);
  }

  public void report(Throwable throwable) {
    ErrorLog.log("on error=" + throwable);
  }
}
