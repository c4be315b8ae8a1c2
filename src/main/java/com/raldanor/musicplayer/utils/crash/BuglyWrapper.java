/*
 * Connects the Logger interface to Bugly crash reporting. init starts the crash reporter with the
 * app context and debug flag, then tags reports with a user id taken from the network manager's
 * public parameters.
 */
package com.raldanor.musicplayer.utils.crash;

import app.context.AppContext;

import app.config5.AppConfig;

import androidx.compose.runtime.internal.StabilityInferred;

import app.logging.Logger;

import com.raldanor.rk.NetworkManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

@StabilityInferred(parameters = 0)
public final class BuglyWrapper implements Logger {

    public static final int $stable = 0;

    @Override
    public void init() {
        String userId;
        Map<String, String> allPublicParams = NetworkManager.getAllPublicParams();
        CrashReport.initCrashReport(AppContext.context, "YOUR_BUGLY_APP_ID", AppConfig.INSTANCE.isDebug());
        // The id is assigned inside the condition, so it is kept only when the map exists and
        // holds an "aid" entry; otherwise null is passed on.
        if (allPublicParams == null || (userId = allPublicParams.get("aid")) == null) {
            userId = null;
        }
        CrashReport.setUserId(userId);
    }

    // The logging methods below are intentionally no-ops.
    @Override
    public void logv(String tag, String msg) {
    }

    @Override
    public void logd(String tag, String msg) {
    }

    @Override
    public void logi(String tag, String msg) {
    }

    @Override
    public void logw(String tag, String msg) {
    }

    @Override
    public void loge(String tag, String msg) {
    }

    /**
     * Caught exceptions passed here are not forwarded to Bugly, so only uncaught crashes reach it.
     */
    @Override
    public void logException(Throwable e) {
    }

    @Override
    public void log(String msg) {
    }
}
