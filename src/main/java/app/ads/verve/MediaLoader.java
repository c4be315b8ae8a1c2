package app.ads.verve;

import android.content.Context;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;

import threading.ThreadUtils;

public final class MediaLoader implements AdLoader {

    @Override
    public void load(Context context, AdSlotConfig config, AdLoadListener listener) {
        ThreadUtils.execute(() -> {
            if (context != null && config != null) {
                new VerveInterstitialAd(context, config, listener).load();
            } else if (listener != null) {
                // A null listener means the failure goes unreported.
                listener.onAdError(3, "no ad filled");
            }
        });
    }

}
