/*
 * Callbacks an impression receives across its life: attachment, activity readiness, playback
 * start, progress and completion, clicks, dismissal, reward, showing, hiding, errors and
 * destruction.
 */
package app.ads;

import com.chartboost.sdk.internal.Model.CBError;
import com.chartboost.sdk.view.CBImpressionActivity;

public interface ImpressionCallbacks {
    void onPlaybackStarted();

    void onProgress(int i, boolean z);

    void onPlaybackCompleted();

    void onHidden();

    void onDestroyed();

    void onAttached(com.chartboost.sdk.impl.v_2 impression);

    void onActivityReady(ImpressionHost host, CBImpressionActivity activity);

    void onClick();

    void onDismiss();

    void onError(CBError.b_2 error);

    void onImpressionShown();

    void onReward(com.chartboost.sdk.impl.vb_2 reward);
}
