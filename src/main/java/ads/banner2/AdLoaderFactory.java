/*
 * Loads a Chartboost banner by wrapping the context, slot config and listener in a
 * ChartboostBannerAd, then hands it to ThreadUtils.execute inside a LoaderTask built with 28.
 */
package ads.banner2;

import android.content.Context;

import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;
import app.back.LoaderTask;

import threading.ThreadUtils;

public final class AdLoaderFactory implements AdLoader {
    @Override public void load(Context context, AdSlotConfig adSlotConfig, AdLoader.AdLoadListener adLoadListener) {
        ChartboostBannerAd loader = new ChartboostBannerAd(context, adSlotConfig, adLoadListener);
        ThreadUtils.execute(new LoaderTask(loader, 28));
    }
}
