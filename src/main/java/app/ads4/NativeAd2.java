package app.ads4;

import android.content.Context;

import com.raldanor.style.widget.AppNativeAdView;

/**
 * Native variant, rendered into an AppNativeAdView, with destroy alongside the inherited release.
 */
public interface NativeAd2 extends BaseAd2 {
    void destroy();

    void show(Context context, AppNativeAdView adView);
}
