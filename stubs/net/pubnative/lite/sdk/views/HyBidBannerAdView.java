package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the HyBid (Verve) SDK's banner view (the HyBid SDK is not served by the registry):
 * an empty view, as no banner is ever filled.
 */
public class HyBidBannerAdView extends FrameLayout {
    public HyBidBannerAdView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
