/*
 * Fetches recorded exit reasons for this app's processes; pid 0 and limit 0 request every process
 * and every record.
 */
package app.util;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;

import java.util.List;

public final class ProcessExitReasons {
    public static List<ApplicationExitInfo> getProcessExitReasons(ActivityManager activityManager) {
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }
}
