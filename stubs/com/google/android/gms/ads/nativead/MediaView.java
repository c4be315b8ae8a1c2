package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Google Mobile Ads native media view (play-services-ads-api is not served): an empty view. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
