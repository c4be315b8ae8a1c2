/*
 * Bridges a native ad request's callbacks to an AdLoadListener. Failures and empty results become
 * onAdError with code -1, and a returned ad is wrapped with the slot config into a one-element
 * list for onAdsLoaded. Every callback is dropped when the listener is null.
 */
package app.ads3;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;

import util.CollectionUtils;

import net.pubnative.lite.sdk.models.NativeAd;
import net.pubnative.lite.sdk.request.HyBidNativeAdRequest;

public final class AdRequestListener implements HyBidNativeAdRequest.RequestListener {
    public final AdLoader.AdLoadListener listener;
    public final AdSlotConfig config;

    public AdRequestListener(AdSlotConfig adSlotConfig, AdLoader.AdLoadListener adLoadListener) {
        this.listener = adLoadListener;
        this.config = adSlotConfig;
    }

    @Override
    public final void onRequestFail(Throwable error) {
        AdLoader.AdLoadListener adLoadListener = this.listener;
        if (adLoadListener != null) {
            // A null error, or one without a message, falls back to the same "no ad filled" text
            // that an empty success uses.
            String message = error == null ? null : error.getMessage();
            if (message == null) {
                message = "no ad filled";
            }
            adLoadListener.onAdError(-1, message);
        }
    }

    @Override
    public final void onRequestSuccess(NativeAd nativeAd) {
        AdLoader.AdLoadListener adLoadListener = this.listener;
        if (nativeAd == null) {
            if (adLoadListener != null) {
                adLoadListener.onAdError(-1, "no ad filled");
            }
        } else if (adLoadListener != null) {
            adLoadListener.onAdsLoaded(CollectionUtils.singletonList(new VerveGroupNativeAd(this.config, nativeAd, adLoadListener)));
        }
    }
}
