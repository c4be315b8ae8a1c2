/*
 * Loads an ad by handing a LoaderCallbackRunnable, built with the fixed argument 8 plus the
 * caller's context, slot config and listener, to ThreadUtils.execute, so load returns immediately.
 */
package app.ads.verve;

import android.content.Context;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;
import app.dispatch.LoaderCallbackRunnable;

import threading.ThreadUtils;

public final class MediaLoader implements AdLoader {

    @Override
    public void load(Context context, AdSlotConfig config, AdLoadListener listener) {
        ThreadUtils.execute(new LoaderCallbackRunnable(8, context, config, listener));
    }

}
