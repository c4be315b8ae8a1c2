/*
 * Runs one deferred job picked by an integer type. Type 0 starts a native ad load for the slot
 * named in an AdSlotConfig and hands the results to a NativeAdLoadCallback; other types do
 * nothing.
 */
package ads.nativead;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;

import app.ads.adapter.AdLoader.AdLoadListener;
import app.ads.adapter.AdSlotConfig;

/**
 * Runs one of several tasks, chosen by its type.
 */
public final class AdRunnable implements Runnable {
    /**
     * For type 0, firstArg must be an AdSlotConfig and secondArg an AdLoadListener, and either may
     * be null; any other classes make the casts throw.
     */
    public final int type;
    public final Object firstArg;
    public final Object secondArg;

    public AdRunnable(int type, Object firstArg, Object secondArg) {
        this.type = type;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                AdSlotConfig adSlotConfig = (AdSlotConfig) this.firstArg;
                AdLoadListener adLoadListener = (AdLoadListener) this.secondArg;
                if (adSlotConfig != null) {
                    String str = adSlotConfig.adNetworkName;
                    if (str != null && str.length() != 0) {
                        PAGNativeAd.loadAd(adSlotConfig.adNetworkName, new PAGNativeRequest(), new NativeAdLoadCallback(adSlotConfig, adLoadListener));
                        return;
                    }
                }
                // A null config or an empty name reports code 3 without loading anything; with no
                // listener the failure is dropped.
                if (adLoadListener != null) {
                    adLoadListener.onAdError(3, "no ad filled");
                    return;
                }
                return;
        }
    }
}
