/*
 * Receives the outcome of the config request started by ConfigPresenter.fetchConfig, reports
 * timing statistics, and clears ConfigPresenter.currentRequest so another fetch can run. A
 * non-null body is handed to ConfigSaveTask on the background pool; a null body or an exception
 * counts as a failure, which posts a ConfigFailedNotice to the main pool when a context is
 * registered and notifies fetch listeners with false.
 */
package com.raldanor.ig;

import android.content.Context;
import android.support.v4.media.d_2;

import analytics.StatisticsReporter;

import api.AppInfo;

import app.AppRegistry;
import app.ConfigFailedNotice;

import app.logging.Logger;

import okhttp3.Request;

import stats.Reporter;

import threads.ThreadPools;

public final class ConfigRequestCallback implements Request.Listener {
    /**
     * Extra key that was in effect when the request was built.
     */
    public final String section;
    /**
     * Wall-clock start in milliseconds, subtracted from the current time to give the wait_time
     * reported on each outcome.
     */
    public final long startTime;

    @Override
    public void onFailure(final Exception exc, Object obj) {
        Logger.error("config", "update config fail", exc);
        AppInfo registeredAppInfo = AppRegistry.appInfo;
        if (registeredAppInfo != null) {
            Context context = registeredAppInfo.context;
            if (context != null) {
                ThreadPools.main.post(new ConfigFailedNotice(context));
            }
        }
        ConfigPresenter.INSTANCE.notifyFetchFailed();
        StatisticsReporter.event("config_request_fail").put("wait_time", String.valueOf(System.currentTimeMillis() - this.startTime)).put("reason", d_2.a("request_error_").append(exc != null ? exc.toString() : null).toString()).report(ConfigPresenter.appInfo.reportKey);
        // Clearing currentRequest lets the next fetchConfig call start a new request.
        ConfigPresenter.currentRequest = null;
    }

    @Override
    public void onSuccess(Object obj, Object obj2, boolean fromCache) {
        Reporter reporter;
        String str = (String) obj;
        if (str != null) {
            Logger.debug("config", "update config succ! data = " + str);
            ThreadPools.background.execute(new ConfigSaveTask(this, str));
            // vid_size is the length of the body in characters.
            reporter = StatisticsReporter.event("config_request_succ").put("wait_time", String.valueOf(System.currentTimeMillis() - this.startTime)).put("vid_size", String.valueOf(str.length()));
            reporter.report(ConfigPresenter.appInfo.reportKey);
        } else {
            Logger.warn("config", "update config succ! but data is empty!!!");
            AppInfo registeredAppInfo = AppRegistry.appInfo;
            if (registeredAppInfo != null) {
                Context context = registeredAppInfo.context;
                if (context != null) {
                    ThreadPools.main.post(new ConfigFailedNotice(context));
                }
            }
            ConfigPresenter.INSTANCE.notifyFetchFailed();
            reporter = StatisticsReporter.event("config_request_fail").put("wait_time", String.valueOf(System.currentTimeMillis() - this.startTime)).put("reason", "data_empty");
            reporter.report(ConfigPresenter.appInfo.reportKey);
        }
        // Reached on both branches, so a null body also frees the slot for another fetch.
        ConfigPresenter.currentRequest = null;
    }

    public ConfigRequestCallback(String section, long startTime) {
        this.section = section;
        this.startTime = startTime;
    }
}
