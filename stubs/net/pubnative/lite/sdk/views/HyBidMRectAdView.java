package net.pubnative.lite.sdk.views;

import android.content.Context;

/**
 * Stand-in for the HyBid (Verve) SDK's medium-rectangle view (the HyBid SDK is not served by the
 * registry): an empty view, as no ad is ever filled.
 */
public class HyBidMRectAdView extends HyBidAdView {
    public HyBidMRectAdView(Context context) {
        super(context);
    }
}
