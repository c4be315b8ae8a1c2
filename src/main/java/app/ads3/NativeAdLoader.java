package app.ads3;

import android.content.Context;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;

import threading.ThreadUtils;

import com.applovin.impl.c9_2;

/**
 * Hands the request to ThreadUtils.execute, so load returns without waiting for the ad.
 */
public final class NativeAdLoader implements AdLoader {
    @Override
    public final void load(Context context, AdSlotConfig config, AdLoader.AdLoadListener listener) {
        ThreadUtils.execute(new c9_2(27, config, listener));
    }
}
