package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.model.NoFill;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

/**
 * Stand-in for the Pangle SDK's app-open ad (the Pangle SDK is not served by the registry): a load
 * answers with no fill on the main thread, so no ad exists to show.
 */
public abstract class PAGAppOpenAd {
    public static void loadAd(String slotId, PAGAppOpenRequest request, PAGAppOpenAdLoadCallback listener) {
        NoFill.post(() -> listener.onError(new PAGErrorModel(PAGErrorModel.NO_FILL, "no ad filled")));
    }

    public abstract void setAdInteractionListener(PAGAppOpenAdInteractionListener listener);

    public abstract void show(Activity activity);
}
