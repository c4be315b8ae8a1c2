/*
 * Starts a Mintegral reward-video load for an ad slot and reports outcomes to the caller's
 * listener. load checks the context, slot and network name, wraps them in a MintegralRewardAd,
 * reads a placement id from the slot's JSON placement key, and builds an MBRewardVideoHandler
 * whose RewardListener relays SDK events. The handler is kept on the ad object after load is
 * called.
 */
package ads.mintegral2;

import android.content.Context;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;

import com.mbridge.msdk.out.MBRewardVideoHandler;

import logging.LogUtil;

import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class MbRewardAdapter implements AdLoader {

    @Override
    public final void load(Context context, AdSlotConfig slot, AdLoadListener callback) {

        // A null context or slot, or an empty network name, ends at once with error code 3 and the
        // no-fill message.
        if (context != null && slot != null
                && (slot.adNetworkName != null) && (slot.adNetworkName.length() != 0)) {
            MintegralRewardAd reward = new MintegralRewardAd(context, slot, callback);
            AdSlotConfig adRequest = reward.adRequestInfo;
            String adUnitId = null;
            String jsonStr = adRequest != null ? adRequest.placementKey : null;
            // The placement key carries a JSON object holding the placement id
            JSONObject json;
            // Only a key starting with "{" is parsed; any other text, or text that fails to parse,
            // leaves json null and so gives no placement id.
            if (jsonStr != null && StringsKt.startsWith(jsonStr, "{", false)) {
                try {
                    json = new JSONObject(jsonStr);
                } catch (Exception e) {
                    LogUtil.logError("JsonParser", "parseJson: " + e.getLocalizedMessage());
                    json = null;
                }
            } else {
                json = null;
            }
            if (json != null) {
                adUnitId = json.optString("placement_id");
            }
            String networkId = adUnitId;
            // optString returns "" for a missing key, so an absent or empty placement_id reports
            // error 3 through the ad's callback instead of loading.
            if ((networkId != null) && networkId.length() != 0) {
                // The placement id and the slot's network name go to the handler as its second and
                // third arguments.
                adUnitId = adRequest.adNetworkName;
                MBRewardVideoHandler rewardVideoAdManager =
                        new MBRewardVideoHandler(reward.context, networkId, adUnitId);
                // The listener is attached before load so that load callbacks reach it.
                rewardVideoAdManager.setRewardVideoListener(new RewardListener(reward));
                rewardVideoAdManager.load();
                reward.rewardVideoHandler = rewardVideoAdManager;
            } else if (reward.callback != null) {
                reward.callback.onAdError(3, "adRequest or adUnitId is null");
            }
        } else {
            callback.onAdError(3, "no ad filled");
        }

    }

}
