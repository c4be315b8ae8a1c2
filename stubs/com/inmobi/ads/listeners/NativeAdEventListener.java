package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiNative;

/**
 * Stand-in for the InMobi SDK's native-ad callbacks (InMobi 10 is not served by the registry).
 */
public abstract class NativeAdEventListener extends AdEventListener<InMobiNative> {
    public void onUserWillLeaveApplication(InMobiNative ad) {
    }
}
