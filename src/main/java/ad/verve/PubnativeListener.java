/*
 * Forwards PNAdView events to the listener held by one HyBidMRectAd. A load reports the ad as a
 * one-item list, a failure reports code -1 with the throwable's message, and a click calls
 * onAdLoaded with the ad.
 */
package ad.verve;

import net.pubnative.lite.sdk.views.PNAdView;

import util.CollectionUtils;

public final class PubnativeListener implements PNAdView.Listener {
    public final HyBidMRectAd ad;

    public PubnativeListener(HyBidMRectAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdLoaded() {
        if (ad.listener != null) {
            ad.listener.onAdsLoaded(CollectionUtils.listOf(ad));
        }
    }

    @Override
    public void onAdLoadFailed(Throwable throwable) {
        if (ad.listener != null) {
            String msg = "no ad filled";
            if (throwable != null) {
                String t = throwable.getMessage();
                if (t != null) {
                    msg = t;
                }
            }
            ad.listener.onAdError(-1, msg);
        }
    }

    @Override
    public void onAdImpression() {
        // notifyShown runs only when the ad is also visible; otherwise only impressed is recorded.
        ad.impressed = true;
        if (ad.visible) {
            ad.notifyShown();
        }
    }

    @Override
    public void onAdClick() {
        if (ad.listener != null) {
            ad.listener.onAdLoaded(ad);
        }
    }
}
