/*
 * Callbacks for click, dismiss, reward and playback progress events from an ad view.
 */
package app.ads;

public interface ViewEventListener {
    void onClick();

    void onDismiss();

    void onReward(com.chartboost.sdk.impl.vb_2 reward);

    void onProgress(int i, boolean z);
}
