/*
 * Extends the shared ad contract with a showAd call that takes only a Context.
 */
package app.ads4;

import android.content.Context;

public interface InterstitialAd2 extends BaseAd2 {
    void showAd(Context context);
}
