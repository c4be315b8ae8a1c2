/*
 * Forwards ad interaction events from the SDK to the AdLoadListener stored on a PangleNativeAd and
 * to its view. Click and show events pass on only the first time each happens. The registered and
 * loaded flags that guard them live on the ad holder, so several handlers for one ad share those
 * guards. Dismissal passes on every time. Click and dismissal also call notifyClose on the view.
 */
package ads.nativead;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.raldanor.ad.mediator.publish.NativeAdView;
import com.raldanor.style.widget.AppNativeAdView;

import app.ads.adapter.AdLoader.AdLoadListener;

public final class NativeAdInteractionHandler implements PAGNativeAdInteractionListener {
    public final PangleNativeAd adHolder;
    public final NativeAdView adView;

    public NativeAdInteractionHandler(PangleNativeAd pangleNativeAd, AppNativeAdView appNativeAdView) {
        this.adHolder = pangleNativeAd;
        this.adView = appNativeAdView;
    }

    @Override
    public final void onAdClicked() {
        PangleNativeAd adHolder = this.adHolder;
        if (adHolder.registered) {
            return;
        }
        adHolder.registered = true;
        AdLoadListener adLoadListener = this.adHolder.listener;
        if (adLoadListener != null) {
            adLoadListener.onAdLoaded(this.adHolder);
        }
        this.adView.notifyClose();
    }

    @Override
    public final void onAdDismissed() {
        AdLoadListener adLoadListener = this.adHolder.listener;
        if (adLoadListener != null) {
            // Passes false as the second argument on every dismissal.
            adLoadListener.onAdRefreshed(this.adHolder, false);
        }
        this.adView.notifyClose();
    }

    @Override
    public final void onAdShowed() {
        PangleNativeAd adHolder = this.adHolder;
        if (adHolder.loaded) {
            return;
        }
        adHolder.loaded = true;
        AdLoadListener adLoadListener = this.adHolder.listener;
        if (adLoadListener != null) {
            adLoadListener.onAdDismissed(this.adHolder);
        }
    }
}
