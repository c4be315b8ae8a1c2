/*
 * Adapts the media-view callbacks of a native video ad to its owning MintegralNativeAd. Only a
 * video click does anything; every other callback is empty.
 */
package ad.mintegral;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.OnMBMediaViewListenerPlus;
import com.raldanor.ad.mediator.publish.NativeAdView;

import app.ads.adapter.AdLoader.AdLoadListener;

public final class NativeVideoListener implements OnMBMediaViewListenerPlus {
    public final MintegralNativeAd owner;

    public NativeVideoListener(MintegralNativeAd mintegralNativeAd) {
        this.owner = mintegralNativeAd;
    }

    public final void onEnterFullscreen() {
    }

    public final void onExitFullscreen() {
    }

    public final void onFinishRedirection(Campaign campaign, String str) {
    }

    public final void onRedirectionFailed(Campaign campaign, String str) {
    }

    public final void onStartRedirection(Campaign campaign, String str) {
    }

    /**
     * Reads the owner's view and listener when the click arrives, so values set after construction
     * are used. The view is told to close before the listener receives the owner through
     * onAdLoaded. Either step is skipped when its field is null.
     */
    public final void onVideoAdClicked(Campaign campaign) {
        NativeAdView nativeAdView2 = this.owner.nativeAdView;
        if (nativeAdView2 != null) {
            nativeAdView2.notifyClose();
        }

        AdLoadListener adLoadListener = this.owner.listener;
        if (adLoadListener != null) {
            adLoadListener.onAdLoaded(this.owner);
        }

    }

    public final void onVideoComplete() {
    }

    public final void onVideoStart() {
    }
}
