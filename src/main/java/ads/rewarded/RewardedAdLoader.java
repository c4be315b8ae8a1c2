/*
 * Loads a rewarded ad by wrapping the context, slot config and listener in an AdLoadTask with a
 * mode argument of 1 and running it through ThreadUtils.
 */
package ads.rewarded;

import android.content.Context;
import app.ads.adapter.AdLoader;
import app.ads.adapter.AdSlotConfig;
import ads.interstitial.AdLoadTask;
import threading.ThreadUtils;

public final class RewardedAdLoader implements AdLoader {
    @Override // app.ads.adapter.AdLoader
    public final void load(Context context, AdSlotConfig adSlotConfig, AdLoadListener adLoadListener) {
        ThreadUtils.run(new AdLoadTask(context, adSlotConfig, adLoadListener, 1));
    }

}
