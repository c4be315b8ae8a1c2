/*
 * Starts the Kochava tracker, waits for its install attribution callback, and turns the raw
 * attribution JSON into a referrer string, a channel and a sub-channel. The callback stores the
 * JSON in mAttribution and hands parsing to TaskExecutor. parse drops stale attributions, takes
 * the channel from the campaign fields and picks the sub-channel by a per-network rule. dispatch
 * then saves all three to PrefsHelper and notifies the AttributionDispatcher given to start. The
 * getters return the in-memory values and fall back to the saved preferences when those are empty.
 */
package com.raldanor.ck.logic;

import android.text.TextUtils;

import cd.AttributionReader;

import com.kochava.tracker.Tracker;
import com.kochava.tracker.attribution.InstallAttributionApi;

import ed.AttributionDispatcher;

import app.context.AppContext;

import app.util.AnalyticsEvents;
import gd.PrefsHelper;

import io.github.prototypez.appjoint.core.ServiceProvider;

import kj.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import app.config5.AppConfig;
import zc.TrackerModule;

@ServiceProvider
public class KochavaImpl implements AttributionReader, TrackerModule {
    /**
     * Set by start; while it is null, dispatch still saves the values but notifies nobody.
     */
    private AttributionDispatcher dispatcher;
    /**
     * Raw attribution JSON as text, written by the tracker callback and read later by parse.
     */
    private String mAttribution;
    private String mChannel;
    private String mSubChannel;
    /**
     * Set when start runs; parse reports the milliseconds elapsed since then as duration.
     */
    private long mStartTime;
    /**
     * Counts parse calls, including those made with no attribution.
     */
    private int updateCount;

    @Override
    public void start(AttributionDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        _start();
    }

    /**
     * The tracker is started with the GUID from AppConfig before attribution is requested; the
     * result arrives through handleInstallAttribution.
     */
    private void _start() {
        mStartTime = System.currentTimeMillis();
        Tracker.getInstance().startWithAppGuid(AppContext.context, AppConfig.getInstance().getKochavaAppGuid());
        Tracker.getInstance().retrieveInstallAttribution(this::handleInstallAttribution);
    }

    /**
     * All three values are saved even when the referrer is empty, but the dispatcher is only
     * called with a non-empty referrer. It receives this object, whose getters read these fields
     * or the saved preferences.
     */
    private void dispatch(String referrer, String channel, String subChannel) {
        AnalyticsEvents.logEvent("cha_kochava", "referrer", referrer, "act", "dispatch",
                "sub_channel", subChannel, "channel", channel);
        PrefsHelper.putString("key_kochava_attribution", referrer);
        PrefsHelper.putString("key_kochaca_channel", channel);
        PrefsHelper.putString("key_kochaca_sub_channel", subChannel);
        if (!(dispatcher == null || TextUtils.isEmpty(referrer))) {
            dispatcher.dispatch(this);
        }
    }

    /**
     * Attributions are aged only when AppConfig's isKochavaFree is true. A missing timestamp at
     * both levels stays 0, so the age equals the current time in milliseconds and the attribution
     * is rejected as expired. A future timestamp gives a negative age, which is logged but
     * accepted.
     */
    private boolean isEffectiveAttribution(JSONObject object) {
        if (!AppConfig.getInstance().isKochavaFree()) {
            return true;
        }
        long timeStamp = object.optLong("timestamp", 0);
        if (timeStamp <= 0) {
            JSONObject objInstall = object.optJSONObject("install");
            if (objInstall != null) {
                timeStamp = objInstall.optLong("timestamp", 0);
            }
        }
        // The timestamp is in seconds, e.g. 1700 becomes 1,700,000 ms.
        long milli = timeStamp * 1000;
        long detal = System.currentTimeMillis() - milli;
        // Attributions older than two days are ignored
        if (detal > 172800000) {
            AnalyticsEvents.logEvent("kochava_expired", "attribution", object.toString());
            return false;
        }
        if (detal < 0) {
            AnalyticsEvents.logEvent("kochava_time_error", "attribution", object.toString());
            return true;
        }
        return true;
    }

    /**
     * Only attributed installs are stored and parsed; any exception raised while reading the SDK
     * object is printed and swallowed.
     */
    private void handleInstallAttribution(InstallAttributionApi installAttribution) {
        try {
            if (installAttribution.isAttributed()) {
                JSONObject remoteAttribution = installAttribution.getRaw();
                mAttribution = remoteAttribution.toString();
                TaskExecutor.execute(2, () -> parse());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call reparses mAttribution from scratch, and stale or malformed JSON leaves mChannel
     * and mSubChannel as they were. Expired attributions return before the parse_kochava event,
     * while malformed JSON still reaches it.
     */
    public void parse() {
        // Read before dispatch overwrites it, so the event records the previous channel.
        String oldChannel = PrefsHelper.getString("key_kochaca_channel", "");
        updateCount++;
        if (mAttribution != null && !mAttribution.isEmpty()) {
            try {
                JSONObject object = new JSONObject(mAttribution);
                if (!isEffectiveAttribution(object)) {
                    return;
                }
                mChannel = parsePub(object);
                // The sub-channel rule depends on the network named by the channel; any other
                // channel uses the site-based rule.
                if (TextUtils.equals(mChannel, "TikTok_Ads")
                        || TextUtils.equals(mChannel, "Kwai_Ads")) {
                    mSubChannel = parseSubByTikTok(object);
                } else if (TextUtils.equals(mChannel, "Snapchat_Ads")) {
                    mSubChannel = parseSubBySnapshot(object);
                } else if (TextUtils.equals(mChannel, "Facebook_Ads")) {
                    mSubChannel = parseSubByFB(object);
                } else {
                    mSubChannel = parseSub(object);
                }
                // Without a channel nothing is saved or dispatched; a null sub-channel is stored
                // as an empty string.
                if (!TextUtils.isEmpty(mChannel)) {
                    dispatch(mAttribution, mChannel, mSubChannel != null ? mSubChannel : "");
                }
            } catch (JSONException ignored) {
            }
        }
        AnalyticsEvents.logEvent("parse_kochava",
                "referrer", mAttribution,
                "channel", mChannel,
                "sub_channel", mSubChannel,
                "old_channel", oldChannel,
                "update_count", String.valueOf(updateCount),
                "duration", String.valueOf(System.currentTimeMillis() - mStartTime));
    }

    /**
     * partner_campaign_name wins over campaign_name; optString yields an empty string for a
     * missing key, so the result is never null.
     */
    private String optCampaignNameCompat(JSONObject data) {
        String campaignName = data.optString("partner_campaign_name");
        if (TextUtils.isEmpty(campaignName)) {
            campaignName = data.optString("campaign_name");
        }
        return campaignName;
    }

    private String parseSubByTikTok(JSONObject data) {
        String campaignName = optCampaignNameCompat(data);
        if (!TextUtils.isEmpty(campaignName)) {
            return campaignName;
        }
        // meta_data holds a JSON object as text, and the same campaign name fields are read from
        // it; unparseable text or no name gives an empty string.
        campaignName = data.optString("meta_data");
        if (!TextUtils.isEmpty(campaignName)) {
            try {
                campaignName = optCampaignNameCompat(new JSONObject(campaignName));
                if (!TextUtils.isEmpty(campaignName)) {
                    return campaignName;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String parseSubBySnapshot(JSONObject data) {
        String campaignName = data.optString("campaign_name");
        if (!TextUtils.isEmpty(campaignName)) {
            return campaignName;
        }
        return parseSub(data);
    }

    /**
     * When both keys are missing this returns an empty string, which makes parse skip dispatch.
     */
    private String parsePub(JSONObject data) {
        String campaign = data.optString("campaign");
        if (TextUtils.isEmpty(campaign)) {
            campaign = data.optString("campaign_id");
        }
        return campaign;
    }

    /**
     * The site value is expected to be a JSON object as text, from which campaign_name is taken.
     * Text that is not valid JSON is returned as is, e.g. site "abc" yields "abc". Valid JSON
     * without campaign_name yields an empty string.
     */
    private String parseSub(JSONObject data) {
        String site = data.optString("site");
        if (TextUtils.isEmpty(site)) {
            site = data.optString("site_id");
        }
        if (TextUtils.isEmpty(site)) {
            return "";
        }
        try {
            JSONObject siteObject = new JSONObject(site);
            site = siteObject.optString("campaign_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return site;
    }

    private String parseSubByFB(JSONObject data) {
        String gcn = data.optString("campaign_group_name");
        if (gcn != null && !gcn.isEmpty()) return gcn;
        return parseSub(data);
    }

    @Override
    public AttributionReader getParser() {
        return this;
    }

    @Override
    public int who() {
        return 60006;
    }

    @Override
    public String get(String key) {
        return "";
    }

    /**
     * When the field is empty, such as before the tracker callback has fired, the saved preference
     * is loaded and cached in the field; getPub and getSubpub do the same for their values.
     */
    @Override
    public String getReferrer() {
        if (TextUtils.isEmpty(mAttribution)) {
            mAttribution = PrefsHelper.getString("key_kochava_attribution", "");
        }
        return mAttribution;
    }

    @Override
    public String getPub() {
        if (TextUtils.isEmpty(mChannel)) {
            mChannel = PrefsHelper.getString("key_kochaca_channel", "");
        }
        return mChannel;
    }

    @Override
    public String getSubpub() {
        if (TextUtils.isEmpty(mSubChannel)) {
            mSubChannel = PrefsHelper.getString("key_kochaca_sub_channel", "");
        }
        return mSubChannel;
    }
}
