/*
 * Extends the shared ad contract with a show call taking an Activity and a BooleanCallback.
 */
package app.ads4;

import android.app.Activity;

import ads2.BooleanCallback;

public interface FullscreenAd2 extends BaseAd2 {
    void show(Activity activity, BooleanCallback onFinished);
}
