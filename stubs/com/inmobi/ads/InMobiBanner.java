package com.inmobi.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the InMobi SDK's banner view (InMobi 10 is not served by the registry). The app
 * makes no banner of its own; it only releases the ones it is handed.
 */
public class InMobiBanner extends RelativeLayout {
    public InMobiBanner(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
