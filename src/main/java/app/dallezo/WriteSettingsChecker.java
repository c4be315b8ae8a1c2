/*
 * Reports whether the app may write system settings, using Settings.System.canWrite on API 23 and
 * later and a reflective app-op check on older releases, where any failure counts as not allowed.
 */
package app.dallezo;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import app.context.AppContext;

public final class WriteSettingsChecker {
    public static boolean hasWriteSettingsPermission() {
        Context context = AppContext.getAppContext();
        boolean canWrite;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWrite = Settings.System.canWrite(context);
        } else {
            Object result;
            // Below API 23 the hidden AppOpsManager.checkOp is called by reflection.
            try {
                Object systemService = context.getSystemService("appops");
                AppOpsManager appOpsManager = systemService instanceof AppOpsManager ? (AppOpsManager) systemService : null;
                // Binder.getCallingUid returns this process's own uid when no binder call is being
                // handled; a null AppOpsManager makes invoke throw, which the catch below handles.
                Object invoke = AppOpsManager.class.getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager, 23, Integer.valueOf(Binder.getCallingUid()), context.getPackageName());
                // Only an Integer result equal to 0 counts as permitted; any other value or type
                // gives false.
                result = (invoke instanceof Integer) && ((Number) invoke).intValue() == 0;
            } catch (Throwable th) {
                result = kotlin.ResultKt.createFailure(th);
            }
            Boolean bool = (Boolean) (!(result instanceof kotlin.Result.Failure) ? result : null);
            canWrite = bool != null ? bool.booleanValue() : false;
        }
        return canWrite;
    }
}
