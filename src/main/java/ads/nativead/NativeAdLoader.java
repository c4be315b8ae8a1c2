/*
 * Starts a native ad load by handing an AdRunnable of type 0 to ThreadUtils.execute, so load
 * returns at once and never uses the context.
 */
package ads.nativead;

import android.content.Context;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdLoader.AdLoadListener;
import app.ads.adapter.AdSlotConfig;

import threading.ThreadUtils;

/**
 * 广告加载组件
 */
public final class NativeAdLoader implements AdLoader {
    @Override
    public final void load(Context context, AdSlotConfig adSlotConfig, AdLoadListener listener) {
        ThreadUtils.execute(new AdRunnable(0, adSlotConfig, listener));
    }
}
