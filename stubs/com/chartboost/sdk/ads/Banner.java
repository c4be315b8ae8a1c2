package com.chartboost.sdk.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Chartboost SDK's banner view (the Chartboost SDK is not served): only the members
 * the app calls. Nothing in the app loads one, so it stays empty.
 */
public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }

    public void show() {
    }

    /** Releases the banner (the SDK's shipped name for it). */
    public void b() {
        removeAllViews();
    }
}
