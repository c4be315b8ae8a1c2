package net.pubnative.lite.sdk.views;

import android.content.Context;

/** Stand-in for the HyBid (Verve) SDK's ad view under its newer name (see PNAdView). */
public class HyBidAdView extends PNAdView {
    public interface Listener extends PNAdView.Listener {
    }

    public HyBidAdView(Context context) {
        super(context);
    }
}
