package app.ads4;

import android.content.Context;

/**
 * App-open variant, shown with only a Context like an interstitial.
 */
public interface AppOpenAd2 extends BaseAd2 {
    void showAd(Context context);
}
