/*
 * Turns the SDK's native load result into AdLoadListener calls. A loaded ad is wrapped with its
 * slot config and listener and delivered as a one-element list. A null ad becomes the same code 3
 * "no ad filled" error used when no slot name is given. SDK errors pass through with their own
 * code and message.
 */
package ads.nativead;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;

import app.ads.adapter.AdLoader.AdLoadListener;
import app.ads.adapter.AdSlotConfig;

import util.CollectionUtils;

/**
 * 回调
 */
public final class NativeAdLoadCallback implements PAGNativeAdLoadListener {
    public final AdLoadListener listener;
    public final AdSlotConfig config;

    public NativeAdLoadCallback(AdSlotConfig config, AdLoadListener listener) {
        this.listener = listener;
        this.config = config;
    }

    @Override
    public final void onAdLoaded(Object obj) {
        PAGNativeAd nativeAd = (PAGNativeAd) obj;
        AdLoadListener listener = this.listener;
        if (nativeAd == null) {
            if (listener != null) {
                listener.onAdError(3, "no ad filled");
            }
        } else if (listener != null) {
            // The wrapper also receives the listener, so it can report to the same caller that
            // started the load.
            listener.onAdsLoaded(CollectionUtils.singletonList(new PangleNativeAd(nativeAd, this.config, this.listener)));
        }
    }

    @Override
    public final void onError(int code, String message) {
        AdLoadListener listener = this.listener;
        if (listener != null) {
            listener.onAdError(code, message);
        }
    }
}
