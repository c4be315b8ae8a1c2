/*
 * Static helpers for device-level settings, reached through the application context: the secondary
 * storage volume path, overlay and battery-optimization permission checks, and intents that open
 * the matching system settings screens. The overlay checks report granted below Android M. The
 * MIUI variant consults two app ops on version 10 and later before it falls back to the standard
 * check.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.provider.Settings;

import app.activityresult.ContractLauncher;
import app.context.AppContext;

import java.lang.reflect.Method;
import java.util.Locale;

public final class DeviceSettings {
    @SuppressLint("WrongConstant")
    public static String getExternalStoragePath() {
        try {
            Context context = AppContext.getAppContext();
            StorageManager storageManager = (StorageManager) context.getSystemService(
                    Context.STORAGE_SERVICE
            );
            // The method is looked up by reflection. Any failure returns an empty string,
            // including a device with a single volume where index 1 is out of range.
            Method method = StorageManager.class.getMethod("getVolumePaths");
            String[] pathList = (String[]) method.invoke(storageManager);
            return pathList[1];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean hasOverlayPermission() {
        if (isAndroidMOrLater()) {
            return Settings.canDrawOverlays(AppContext.getAppContext());
        }
        return true;
    }

    public static boolean isMiuiOverlayGranted() {
        if (RomUtils.isMiui()) {
            int levelNum = -1;
            if (RomUtils.isMiui()) {
                // For example, a version name of "V12" becomes "12" and parses to 12.
                String version = RomUtils.getSystemProperty("ro.miui.ui.version.name").toUpperCase(Locale.ROOT).replace("V", "");
                try {
                    levelNum = Integer.parseInt(version);
                } catch (Exception ignored) {
                    // an unparsable version leaves levelNum at -1
                }
            }
            // From version 10 on, both ops must be allowed; older or unparsable versions fall
            // through to the standard overlay check.
            if (levelNum >= 10) {
                return RomUtils.isOpAllowed(10021) && RomUtils.isOpAllowed(10020);
            }
        }
        return hasOverlayPermission();
    }

    public static boolean isBatteryOptimizationIgnored() {
        // Returns false when the power service is unavailable.
        PowerManager powerManager = (PowerManager) AppContext.getAppContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isIgnoringBatteryOptimizations(AppContext.getAppContext().getPackageName());
        }
        return false;
    }

    public static boolean isAndroidMOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + AppContext.getAppContext().getPackageName()));
            // The application context has no task, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getAppContext().startActivity(intent);
            // The analytics event is recorded only after startActivity returned without throwing.
            AnalyticsEvents.permissionAction("background_request", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestOverlayPermission(Activity activity) {
        // Opens the settings screen only while the permission is still missing; request code 0
        // identifies the result.
        if (isAndroidMOrLater() && !Settings.canDrawOverlays(activity)) {
            activity.startActivityForResult(
                    new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + AppContext.getAppContext().getPackageName())
                    ), 0
            );
        }
    }

    /**
     * Unlike requestOverlayPermission, this launches even when the permission is already granted.
     */
    public static void requestOverlayPermissionWith(ContractLauncher launcher) {
        if (isAndroidMOrLater()) {
            launcher.launch(
                    new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + AppContext.getAppContext().getPackageName())
                    )
            );
        }
    }
}
