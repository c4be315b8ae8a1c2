/*
 * Handles the reply to a config fetch. A non-null body goes to a background ConfigApplyTask. A
 * failure or a null body instead starts a local config load on the main handler and sends a
 * failed-fetch notification. Both paths report a stat with the elapsed wait_time and clear
 * ConfigPresenter.pendingRequest so that another fetch can start.
 */
package com.raldanor.recg;

import android.content.Context;

import b5.c51;

import fallback.LocalConfigLoadTask;
import fallback.LocalConfigManager;

import http.HttpClient;

import logging.LogUtil;

import setup.ConfigOptions;

import thread.AppExecutors;

public final class ConfigRequestCallback implements HttpClient.Callback {
    /**
     * Content version captured when the request was built; it reaches ConfigApplyTask through this
     * callback.
     */
    public final String version;

    public final long startTime;

    public ConfigRequestCallback(String version, long startTime) {
        this.version = version;
        this.startTime = startTime;
    }

    @Override
    public void onFailure(Exception e, Object obj) {
        LogUtil.error("config", "update config fail", e);
        ConfigOptions options = LocalConfigManager.options;
        if (options != null) {
            Context context = options.context;
            if (context != null) {
                // The local fallback loads only when LocalConfigManager has options with a
                // context.
                AppExecutors.mainHandler.post(new LocalConfigLoadTask(context));
            }
        }
        ConfigPresenter.instance.notifyFetchFailed();
        c51.f("config_request_fail")
                .b("wait_time", String.valueOf(System.currentTimeMillis() - startTime))
                .b("reason", "request_error_" + (e != null ? e.toString() : null))
                .a(ConfigPresenter.initConfig.statReporter);
        ConfigPresenter.pendingRequest = null;
    }

    @Override
    public void onSuccess(Object o, Object obj, boolean isCache) {
        String data = (String) o;
        if (data != null) {
            LogUtil.debug("config", "update config succ! data = " + data);
            // The body is applied off the calling thread, and pendingRequest is cleared right
            // after scheduling, so a new fetch may start before the merge finishes.
            AppExecutors.background.execute(new ConfigApplyTask(this, data));
            // vid_size is the body length in characters.
            c51.f("config_request_succ")
                    .b("wait_time", String.valueOf(System.currentTimeMillis() - startTime))
                    .b("vid_size", String.valueOf(data.length()))
                    .a(ConfigPresenter.initConfig.statReporter);
        } else {
            // A null body is handled like a failure and reported with the reason data_empty.
            LogUtil.warn("config", "update config succ! but data is empty！！！");
            ConfigOptions options = LocalConfigManager.options;
            if (options != null) {
                Context context = options.context;
                if (context != null) {
                    AppExecutors.mainHandler.post(new LocalConfigLoadTask(context));
                }
            }
            ConfigPresenter.instance.notifyFetchFailed();
            c51.f("config_request_fail")
                    .b("wait_time", String.valueOf(System.currentTimeMillis() - startTime))
                    .b("reason", "data_empty")
                    .a(ConfigPresenter.initConfig.statReporter);
        }
        ConfigPresenter.pendingRequest = null;
    }
}
