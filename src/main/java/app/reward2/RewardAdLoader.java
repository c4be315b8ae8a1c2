package app.reward2;

import android.content.Context;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;

import app.dispatch.LoadRunnable;

import threading.ThreadUtils;

/**
 * Hands loading to ThreadUtils.execute. The context argument is not passed on.
 */
public final class RewardAdLoader implements AdLoader {
    @Override // app.ads.adapter.AdLoader
    public final void load(Context context, AdSlotConfig adSlotConfig, AdLoader.AdLoadListener adLoadListener) {
        ThreadUtils.execute(new LoadRunnable(23, adSlotConfig, adLoadListener));
    }
}
