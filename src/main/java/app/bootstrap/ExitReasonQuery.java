/*
 * Fetches up to ten recent exit records for the named package, with pid 0 matching any process.
 */
package app.bootstrap;

import android.app.ActivityManager;

import java.util.List;

public final class ExitReasonQuery {
    public static List getExitReasons(ActivityManager manager, String processName) {
        return manager.getHistoricalProcessExitReasons(processName, 0, 10);
    }
}
