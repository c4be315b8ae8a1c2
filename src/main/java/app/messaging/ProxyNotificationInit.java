/*
 * Starts proxy notification setup. It returns early when the stored initialized flag is set.
 * Otherwise it reads from the app's manifest meta-data whether notification delegation is enabled,
 * defaulting to enabled, and on Android 10 or later runs a task with that value and a completion
 * source.
 */
package app.messaging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class ProxyNotificationInit {

    public static void initProxyNotification(Context context) {
        if (MessagingPrefs.getPreferences(context).getBoolean("proxy_notification_initialized", false)) {
            return;
        }
        boolean delegationEnabled = true;
        try {
            Context applicationContext = context.getApplicationContext();
            PackageManager packageManager = applicationContext.getPackageManager();
            if (packageManager != null) {
                // Flag 128 is GET_META_DATA, which is needed for metaData to be filled in.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext.getPackageName(), 128);
                // The stored value is read only when the key exists; with no meta-data or no key,
                // delegation stays true.
                if (applicationInfo == null || (applicationInfo.metaData != null && applicationInfo.metaData.containsKey("firebase_messaging_notification_delegation_enabled"))) {
                    if (applicationInfo != null) {
                        delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException unused) {
            // Delegation stays enabled when the package can't be looked up.
        }
        // Below Android 10 nothing is started, and the completed task made here is not kept.
        if (!PlatformVersion.isAtLeastQ()) {
            Tasks.forResult(null);
            return;
        }
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        (new androidx.browser.customtabs.j_2(2, context, taskCompletionSource, delegationEnabled)).run();
        taskCompletionSource.getTask();
    }
}
