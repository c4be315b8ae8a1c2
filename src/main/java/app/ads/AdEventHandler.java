/*
 * Callback contract for an ad's lifecycle. It has a show check against an AdState, click, dismiss
 * and shown events for an AdUnit, errors with a message, and load, pause and playback-progress
 * notices.
 */
package app.ads;

import com.chartboost.sdk.internal.Model.CBError;

public interface AdEventHandler {
    boolean canShow(String name, Boolean value, AdState adState);
    void onAdClicked(AdUnit ad);
    void onAdDismissed(AdUnit ad);
    void onAdShown(AdUnit ad);
    void onError(CBError.a_2 error, String message);
    void onLoaded();
    void onPause();
    void onProgressUpdate(String positionKey, Float positionSec, Float adDurationSec);
}
