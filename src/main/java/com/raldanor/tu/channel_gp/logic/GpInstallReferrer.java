/*
 * Fetches Google Play install referrer data and feeds it into the channel attribution flow. init
 * restores a referrer that an earlier run saved in preferences, while _start opens an
 * InstallReferrerClient connection with this object as the listener. The setup callback is passed
 * to TaskExecutor as a DispatchSetupTask. handleSetupResult then reads the details on code 0 and
 * closes the connection, and handleReferrer stores the details, sets the attribution and hands the
 * parser to the dispatcher. The restore path and the store path share the same k_ preference keys.
 */
package com.raldanor.tu.channel_gp.logic;

import android.content.Context;
import android.text.TextUtils;

import bd.ChannelBase;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.raldanor.el.entity.GpReferrerEntity;

import app.util.AnalyticsEvents;
import gd.PrefsHelper;

import io.github.prototypez.appjoint.core.ServiceProvider;

import o5.DispatchSetupTask;

import app.compose.ServiceLocator;

import zc.ContextProvider;
import zc.ReferrerChannel;

import app.logging.Logger;

import ed.AttributionDispatcher;

import cd.AttributionReader;

import kj.TaskExecutor;

import dd.ChannelParser;

@ServiceProvider
public class GpInstallReferrer extends ChannelBase implements InstallReferrerStateListener, ReferrerChannel {

    /**
     * Built lazily in _start and reused on later starts; handleSetupResult reads the referrer from
     * it and then ends its connection.
     */
    private InstallReferrerClient mClient;

    /**
     * Stays null until init finds a saved referrer or handleReferrer receives details; the times
     * inside are in milliseconds.
     */
    private GpReferrerEntity gpReferrerEntity;

    @Override
    public void init() {
        // An empty or missing saved referrer leaves the entity null and sets no attribution.
        String ref = PrefsHelper.getString("k_referrer", "");
        if (!TextUtils.isEmpty(ref)) {
            setAttribution(ref);
            PrefsHelper.load();

            // Falls back to 4 when no response code was stored.
            int responseCode = PrefsHelper.prefs.getInt("k_response_code", 4);
            String referrer = PrefsHelper.getString("k_referrer", "");
            // These values are already in milliseconds, because handleReferrer multiplies by 1000
            // before saving, so they go into the entity without scaling.
            long referrerClickTimestampSeconds = PrefsHelper.getLong("k_click_time", 0L);
            long installBeginTimestampSeconds = PrefsHelper.getLong("k_install_time", 0L);
            gpReferrerEntity = new GpReferrerEntity(responseCode, referrer, referrerClickTimestampSeconds, installBeginTimestampSeconds);
        }
    }

    @Override
    public AttributionReader createParser(String s) {
        return new ChannelParser(60003, s);
    }

    @Override
    public void _start() {
        // The client is created only once, so repeated starts reconnect the same instance;
        // connection errors are printed and swallowed.
        if (mClient == null) {
            Context contextCompat = ((ContextProvider) ServiceLocator.get(ContextProvider.class)).getContextCompat();
            mClient = InstallReferrerClient.newBuilder(contextCompat).build();
        }
        try {
            mClient.startConnection(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public GpReferrerEntity getGpReferrerEntity() {
        return gpReferrerEntity;
    }

    /**
     * Static entry that forwards to the private handleSetupResult, so code outside the class can
     * run it for a given instance.
     */
    public static void dispatchSetupFinished(GpInstallReferrer installReferrer, int responseCode) {
        installReferrer.handleSetupResult(responseCode);
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Moves handling off the callback thread and onto TaskExecutor, giving the task this
        // instance and the code.
        TaskExecutor.execute(new DispatchSetupTask(this, responseCode, 1));
    }

    private void handleSetupResult(int responseCode) {
        ReferrerDetails response = null;
        switch (responseCode) {
            // Code 0 matches InstallReferrerResponse.OK in the Play library, and only this branch
            // fetches details. The connection is ended even when the fetch throws, which leaves
            // response null.
            case 0:
                try {
                    Logger.info("GpInstallReferrer", "InstallReferrer connected");
                    response = mClient.getInstallReferrer();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    mClient.endConnection();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 1:
                Logger.warn("GpInstallReferrer", "InstallReferrer not supported-1");
                break;
            case 2:
                Logger.warn("GpInstallReferrer", "InstallReferrer not supported-2");
                break;
            default:
                Logger.warn("GpInstallReferrer", "responseCode not found.");
                break;
        }
        // Runs for every code; when response is null, handleReferrer does nothing.
        handleReferrer(responseCode, response);
    }

    private void handleReferrer(int responseCode, ReferrerDetails referrerDetails) {
        if (referrerDetails != null) {
            // Failures while storing or logging are printed and swallowed, so the dispatch check
            // below still runs.
            try {
                if (referrerDetails.getInstallReferrer() != null) {
                    Logger.info("GpInstallReferrer", "InstallReferrer: %s, referer click time: %d, referer install time: %d",
                            referrerDetails.getInstallReferrer(), referrerDetails.getReferrerClickTimestampSeconds(),
                            referrerDetails.getInstallBeginTimestampSeconds());
                }
                long referrerClickTimestampSeconds = referrerDetails.getReferrerClickTimestampSeconds();
                long installBeginTimestampSeconds = referrerDetails.getInstallBeginTimestampSeconds();

                // Play reports seconds, and they are kept here as milliseconds. For example, a
                // click at 1,700,000,000 s becomes 1,700,000,000,000 ms, which still fits in a
                // long.
                gpReferrerEntity = new GpReferrerEntity(responseCode, referrerDetails.getInstallReferrer(), referrerClickTimestampSeconds * 1000, installBeginTimestampSeconds * 1000);

                PrefsHelper.putInt("k_response_code", responseCode);
                PrefsHelper.putString("k_referrer", referrerDetails.getInstallReferrer());
                PrefsHelper.putLong("k_click_time", referrerClickTimestampSeconds * 1000);
                PrefsHelper.putLong("k_install_time", installBeginTimestampSeconds * 1000);

                String referrer = referrerDetails.getInstallReferrer();
                setAttribution(referrer);

                AnalyticsEvents.log("install_referrer", "referrer", referrer);

            } catch (Exception exp) {
                exp.printStackTrace();
            }
            // Takes local copies of the inherited dispatcher and parser and dispatches only when
            // both are non-null.
            AttributionDispatcher aps = dispatcher;
            AttributionReader pm = parser;
            if (aps != null && pm != null) {
                aps.dispatch(pm);
            }
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        Logger.info("GpInstallReferrer", "Install Referrer service disconnected");
    }

}
