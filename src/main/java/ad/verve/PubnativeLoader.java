package ad.verve;

import android.content.Context;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdLoader.AdLoadListener;
import app.ads.adapter.AdSlotConfig;
import org.json.JSONObject;

import threading.ThreadUtils;

public final class PubnativeLoader implements AdLoader {
    @Override
    public void load(Context context, AdSlotConfig slotConfig, AdLoadListener listener) {
        // This loader passes itself into the task along with the context, slot and listener. No
        // result comes back from load.
        ThreadUtils.execute(() -> loadBanner(context, slotConfig, listener));
    }

    /**
     * Loads a HyBid banner for the slot's unit id: an MRect when the slot's banner_height is 250, a
     * banner otherwise.
     */
    private static void loadBanner(Context context, AdSlotConfig config, AdLoadListener listener) {
        if (context != null && config != null && config.adNetworkName != null && !config.adNetworkName.isEmpty()) {
            // optInt gives 0 when "banner_height" is absent; the height stays 50 only when the
            // key's JSON is missing or bad.
            int height = 50;
            try {
                height = new JSONObject(config.placementKey).optInt("banner_height");
            } catch (Exception ignored) {
            }
            if (height == 250) {
                HyBidMRectAd mrectAd = new HyBidMRectAd(context, config, listener);
                mrectAd.getMrectView().load(config.adNetworkName, new PubnativeListener(mrectAd));
                return;
            }
            HyBidBannerAd bannerAd = new HyBidBannerAd(context, config, listener);
            bannerAd.getBannerView().load(config.adNetworkName, new HyBidListener(bannerAd));
            return;
        }
        // Reached only when the context, the config or its network name is missing.
        if (listener != null) {
            listener.onAdError(3, "no ad filled");
        }
    }
}
