package net.pubnative.lite.sdk.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the HyBid (Verve) SDK's native ad (the HyBid SDK is not served by the registry): the
 * request never fills, so no instance carries content; its assets are empty.
 */
public class NativeAd {
    public interface Listener {
        void onAdImpression(NativeAd ad, View view);

        void onAdClick(NativeAd ad, View view);
    }

    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getBannerUrl() {
        return null;
    }

    public Bitmap getBannerBitmap() {
        return null;
    }

    public String getCallToActionText() {
        return null;
    }

    /** The "ad info" badge. */
    public View getContentInfo(Context context) {
        return new View(context);
    }

    public void startTracking(View adView, View clickableView, Listener listener) {
    }

    public void stopTracking() {
    }
}
