/*
 * Loads Pubnative ads by passing the context, slot, listener and this loader together in one
 * AdLoadTask to ThreadUtils.execute.
 */
package ad.verve;

import android.content.Context;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdLoader.AdLoadListener;
import app.ads.adapter.AdSlotConfig;
import app.ads5.AdLoadTask;

import threading.ThreadUtils;

public final class PubnativeLoader implements AdLoader {
    @Override
    public void load(Context context, AdSlotConfig slotConfig, AdLoadListener listener) {
        ThreadUtils.execute(new AdLoadTask(context, slotConfig, listener, this));
    }
}
