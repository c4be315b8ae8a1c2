package app.breadcrumbs;

import android.util.Log;

import androidx.annotation.Nullable;

/**
 * A no-op version of {@link BreadcrumbHandler} that only logs a message that the breadcrumb event
 * handler could not be registered.
 */
public final class LoggingBreadcrumbHandler implements BreadcrumbHandler {
  @Override
  public void setBreadcrumbHandler(@Nullable ShareTarget shareTarget) {
    // Logs only when debug logging is enabled for this tag; the given target is always ignored,
    // even when non-null.
    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
      Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
    }
  }
}
