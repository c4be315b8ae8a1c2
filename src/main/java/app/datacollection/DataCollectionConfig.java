/*
 * Works out once, at construction, whether data collection is on by default for one persistence
 * key. A value stored in that key's shared preferences wins; otherwise the application's manifest
 * meta-data is read, and if neither holds the flag the result is true. The context, registry and
 * result are exposed as final fields.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import compat.ContextUtils;

import tasks.BreadcrumbRegistry;

/**
 * Reads the default value for whether data collection is enabled, from the persisted preferences
 * or else from the manifest meta-data.
 */
public final class DataCollectionConfig {

  public final Context context;
  public final BreadcrumbRegistry breadcrumbRegistry;
  public final boolean dataCollectionEnabled;

  public DataCollectionConfig(
      Context context, String persistenceKey, BreadcrumbRegistry breadcrumbRegistry) {
    // On API 24 and later the preferences are read from device-protected storage, which is
    // available before the user unlocks the device.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      context = ContextUtils.createDeviceProtectedStorageContext(context);
    }
    this.context = context;
    // The preferences file name includes persistenceKey, so each key keeps its own stored flag.
    SharedPreferences prefs =
        context.getSharedPreferences(
            "com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
    this.breadcrumbRegistry = breadcrumbRegistry;
    // By default, it's enabled.
    boolean enabled = true;
    if (prefs.contains("firebase_data_collection_default_enabled")) {
      // The fallback true here is never used, since contains was just checked.
      enabled = prefs.getBoolean("firebase_data_collection_default_enabled", true);
    } else {
      // Fall back to the flag in the manifest meta-data.
      try {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
          ApplicationInfo applicationInfo =
              packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
          // A missing metaData bundle or key leaves enabled at true; a failed package lookup is
          // ignored in the same way.
          if (applicationInfo != null
              && applicationInfo.metaData != null
              && applicationInfo.metaData.containsKey("firebase_data_collection_default_enabled")) {
            enabled =
                applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
      }
    }
    // The value is fixed here; later changes to the preference are not picked up by this object.
    this.dataCollectionEnabled = enabled;
  }
}
