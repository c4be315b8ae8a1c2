package ad.inmobi;

import android.content.Context;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;

import com.applovin.impl.o8_2;

import threading.ThreadUtils;

/**
 * Load does no work itself; it wraps the context, slot, listener and this loader into a task and
 * passes it to ThreadUtils.execute.
 */
public final class BannerLoader implements AdLoader {
    @Override
    public void load(Context context, AdSlotConfig slotConfig, AdLoader.AdLoadListener listener) {
        ThreadUtils.execute(new o8_2(this, context, slotConfig, listener, 4));
    }
}
