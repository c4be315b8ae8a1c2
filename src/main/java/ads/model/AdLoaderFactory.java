/*
 * Makes an AdLoader per ad type and initialises the SDK from a config.
 */
package ads.model;

import android.content.Context;

public interface AdLoaderFactory {
    AdLoader createAdLoader(Context context, String adType);

    void initAd(AdSdkConfig config);
}
