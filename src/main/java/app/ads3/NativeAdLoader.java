/*
 * Starts a native ad request for a slot whose ad network name is set, and an AdRequestListener
 * turns the outcome into listener calls.
 */
package app.ads3;

import android.content.Context;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;

import threading.ThreadUtils;

import net.pubnative.lite.sdk.request.HyBidNativeAdRequest;

public final class NativeAdLoader implements AdLoader {
    @Override
    public final void load(Context context, AdSlotConfig config, AdLoader.AdLoadListener listener) {
        ThreadUtils.execute(() -> {
            // A missing config or an empty network name reports code 3, not the -1 that
            // AdRequestListener uses, and sends no request.
            if (config == null || config.adNetworkName == null || config.adNetworkName.isEmpty()) {
                if (listener != null) listener.onAdError(3, "no ad filled");
                return;
            }
            new HyBidNativeAdRequest().load(config.adNetworkName, new AdRequestListener(config, listener));
        });
    }
}
