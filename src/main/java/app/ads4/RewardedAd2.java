/*
 * Extends the shared ad contract with a show call taking an Activity and a Runnable.
 */
package app.ads4;

import android.app.Activity;

public interface RewardedAd2 extends BaseAd2 {
    void show(Activity activity, Runnable onFinished);
}
