package com.inmobi.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

/**
 * Stand-in for the InMobi SDK's banner view (InMobi 10 is not served by the registry): a load
 * answers with no fill on the main thread, so the view stays empty.
 */
public class InMobiBanner extends RelativeLayout {
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        BannerAdEventListener target = listener;
        if (target != null) {
            NoFill.post(() -> target.onAdLoadFailed(this, NoFill.status()));
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
