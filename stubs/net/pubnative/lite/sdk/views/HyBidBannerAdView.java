package net.pubnative.lite.sdk.views;

import android.content.Context;

/**
 * Stand-in for the HyBid (Verve) SDK's banner view (the HyBid SDK is not served by the registry):
 * an empty view, as no banner is ever filled.
 */
public class HyBidBannerAdView extends HyBidAdView {
    public HyBidBannerAdView(Context context) {
        super(context);
    }
}
