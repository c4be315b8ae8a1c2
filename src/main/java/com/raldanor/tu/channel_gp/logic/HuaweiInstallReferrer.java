/*
 * Fetches install referrer data from the Huawei HMS referrer service and feeds it into the channel
 * attribution flow. init restores a referrer saved by an earlier run from the hu_ preference keys,
 * and _start connects an InstallReferrerClient with this object as the listener. The setup
 * callback is queued on TaskExecutor as a DispatchSetupTask. handleSetupResult fetches details
 * only on code 0, and handleReferrer saves them under the same hu_ keys, sets the attribution and
 * dispatches the parser.
 */
package com.raldanor.tu.channel_gp.logic;

import android.content.Context;
import android.text.TextUtils;

import bd.ChannelBase;

import cd.AttributionReader;

import com.huawei.hms.ads.installreferrer.api.InstallReferrerClient;
import com.huawei.hms.ads.installreferrer.api.InstallReferrerStateListener;
import com.huawei.hms.ads.installreferrer.api.ReferrerDetails;
import com.raldanor.el.entity.GpReferrerEntity;

import app.util.AnalyticsEvents;
import gd.PrefsHelper;

import io.github.prototypez.appjoint.core.ServiceProvider;

import k3.DispatchSetupTask;

import app.compose.ServiceLocator;

import zc.ContextProvider;
import zc.HuaweiChannel;

import app.logging.Logger;

import ed.AttributionDispatcher;

import kj.TaskExecutor;

import dd.ChannelParser;

@ServiceProvider
public class HuaweiInstallReferrer extends ChannelBase implements InstallReferrerStateListener, HuaweiChannel {

    /**
     * Created lazily on the first _start and reused afterwards; handleSetupResult both reads from
     * it and ends its connection.
     */
    private InstallReferrerClient mClient;

    /**
     * Null until init restores a saved referrer or handleReferrer receives details; the times are
     * in milliseconds.
     */
    private GpReferrerEntity gpReferrerEntity;

    @Override
    public void init() {
        // The hu_ keys are kept apart from the Play keys, so both channels can cache a referrer at
        // the same time.
        String ref = PrefsHelper.getString("hu_referrer", "");
        if (!TextUtils.isEmpty(ref)) {
            setAttribution(ref);
            PrefsHelper.load();

            // Falls back to 4 when no code was saved, and the saved times were multiplied by 1000
            // before storage, so no conversion happens here.
            int responseCode = PrefsHelper.prefs.getInt("hu_response_code", 4);
            String referrer = PrefsHelper.getString("hu_referrer", "");
            long referrerClickTimestampSeconds = PrefsHelper.getLong("hu_click_time", 0L);
            long installBeginTimestampSeconds = PrefsHelper.getLong("hu_install_time", 0L);
            gpReferrerEntity = new GpReferrerEntity(responseCode, referrer, referrerClickTimestampSeconds, installBeginTimestampSeconds);
        }
    }

    @Override
    public AttributionReader createParser(String s) {
        return new ChannelParser(60004, s);
    }

    @Override
    public void _start() {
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
     * Static bridge into the private handleSetupResult for code outside this class.
     */
    public static void dispatchSetupFinished(HuaweiInstallReferrer installReferrer, int responseCode) {
        installReferrer.handleSetupResult(responseCode);
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Handling runs on TaskExecutor instead of the service callback thread.
        TaskExecutor.execute(new DispatchSetupTask(this, responseCode, 1));
    }

    private void handleSetupResult(int responseCode) {
        ReferrerDetails response = null;
        switch (responseCode) {
            // Only code 0 fetches details, and endConnection runs even if the fetch throws, which
            // leaves response null.
            case 0:
                try {
                    Logger.info("HuaweiInstallReferrer", "InstallReferrer connected");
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
                Logger.warn("HuaweiInstallReferrer", "InstallReferrer not supported-1");
                break;
            case 2:
                Logger.warn("HuaweiInstallReferrer", "InstallReferrer not supported-2");
                break;
            default:
                Logger.warn("HuaweiInstallReferrer", "responseCode not found.");
                break;
        }
        // Called for every code; a null response makes handleReferrer a no-op.
        handleReferrer(responseCode, response);
    }

    private void handleReferrer(int responseCode, ReferrerDetails referrerDetails) {
        // Nothing here is wrapped in a try block, so an exception from the details or from
        // preferences propagates and skips the attribution and dispatch below.
        if (referrerDetails != null) {
            if (referrerDetails.getInstallReferrer() != null) {
                Logger.info("HuaweiInstallReferrer", "InstallReferrer: %s, referer click time: %d, referer install time: %d",
                        referrerDetails.getInstallReferrer(), referrerDetails.getReferrerClickTimestampSeconds(),
                        referrerDetails.getInstallBeginTimestampSeconds());
            }
            long referrerClickTimestampSeconds = referrerDetails.getReferrerClickTimestampSeconds();
            long installBeginTimestampSeconds = referrerDetails.getInstallBeginTimestampSeconds();

            // Seconds become milliseconds before being both kept and saved; for example,
            // 1,600,000,000 s becomes 1,600,000,000,000 ms.
            gpReferrerEntity = new GpReferrerEntity(responseCode, referrerDetails.getInstallReferrer(), referrerClickTimestampSeconds * 1000, installBeginTimestampSeconds * 1000);

            PrefsHelper.putInt("hu_response_code", responseCode);
            PrefsHelper.putString("hu_referrer", referrerDetails.getInstallReferrer());
            PrefsHelper.putLong("hu_click_time", referrerClickTimestampSeconds * 1000);
            PrefsHelper.putLong("hu_install_time", installBeginTimestampSeconds * 1000);

            String referrer = referrerDetails.getInstallReferrer();
            setAttribution(referrer);

            AnalyticsEvents.log("install_referrer", "referrer", referrer);


            // Dispatch requires both the inherited dispatcher and parser to be non-null.
            AttributionDispatcher aps = dispatcher;
            AttributionReader pm = parser;
            if (aps != null && pm != null) {
                aps.dispatch(pm);
            }
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        Logger.info("HuaweiInstallReferrer", "Install Referrer service disconnected");
    }


}
