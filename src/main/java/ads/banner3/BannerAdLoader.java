/*
 * Loads a Google Mobile Ads banner for a slot config and reports results through the
 * AdLoadListener. load builds an AdView sized from JSON in placementKey, uses adNetworkName as the
 * ad unit id, wraps the view in AdmobBannerAd and attaches a BannerListener before requesting.
 * BannerListener forwards SDK callbacks, passing the load and the click on at most once each.
 */
package ads.banner3;

import android.content.Context;

import app.ads.CommonUtils;
import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;
import app.ads4.BaseAd2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import androidx.annotation.NonNull;

import kotlin.text.StringsKt;

import org.json.JSONObject;

import java.util.LinkedList;

public final class BannerAdLoader implements AdLoader {

    @Override
    public final void load(Context context, AdSlotConfig config, AdLoader.AdLoadListener listener) {
        AdView view = new AdView(context);
        view.setAdSize(getAdSize(config.placementKey));
        view.setAdUnitId(config.adNetworkName);
        AdmobBannerAd ad = new AdmobBannerAd(view, config.adSize, listener);
        // The listener is attached before loadAd so the load result reaches BannerListener.
        view.setAdListener(new BannerListener(listener, ad));
        view.loadAd(new AdRequest.Builder().build());
    }

    // Picks the banner size from the optional "banner_height" value of the JSON slot config.
    @NonNull
    private AdSize getAdSize(String placementKey) {
        JSONObject json = null;
        // Only a string starting with "{" is parsed; anything else, or a parse failure, leaves
        // json null and the height 0.
        if (placementKey != null && StringsKt.startsWith(placementKey, "{", false)) {
            try {
                json = new JSONObject(placementKey);
            } catch (Exception e) {
                CommonUtils.logMediatorError("JsonParser", "parseJson: " + e.getLocalizedMessage());
            }
        }
        Integer bannerHeight = null;
        if (json != null) {
            // optInt gives 0 when the key is missing or not numeric, so such configs also fall
            // through to BANNER.
            bannerHeight = json.optInt("banner_height");
        }
        int height = bannerHeight == null ? 0 : bannerHeight;
        // For example 100 gives LARGE_BANNER and 250 gives MEDIUM_RECTANGLE; any other value,
        // including 0, gives BANNER.
        return height == 50 ? AdSize.BANNER : height == 100 ? AdSize.LARGE_BANNER : height == 250 ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER;
    }

    public static final class BannerListener extends AdListener {
        public final AdLoadListener listener;
        public final AdmobBannerAd ad;
        /**
         * Both flags start true and are cleared on first use, so later load or click callbacks are
         * dropped.
         */
        public boolean loadNotified = true;
        public boolean clickNotified = true;

        public BannerListener(AdLoader.AdLoadListener listener, AdmobBannerAd ad) {
            this.listener = listener;
            this.ad = ad;
        }

        @Override
        public final void onAdFailedToLoad(@NonNull LoadAdError error) {
            listener.onAdError(error.getCode(), error.getMessage());
        }

        @Override
        public final void onAdLoaded() {
            if (loadNotified) {
                LinkedList<BaseAd2> ads = new LinkedList<>();
                ads.add(ad);
                listener.onAdsLoaded(ads);
                loadNotified = false;
            }
        }

        @Override
        public final void onAdClicked() {
            if (clickNotified) {
                clickNotified = false;
                // Only the first click is passed on, as onAdLoaded with this ad.
                listener.onAdLoaded(ad);
            }
        }

        @Override
        public final void onAdClosed() {
            // Each close reports onAdRefreshed with false and is not limited to once.
            listener.onAdRefreshed(ad, false);
        }
    }
}
