package app.ads4;

import android.content.Context;

import com.raldanor.style.widget.AppNativeAdView;

/**
 * Native variant, rendered into an AppNativeAdView, with destroy alongside the inherited release.
 *
 * <p>As in {@link BaseAd2}, the wrappers' own names for rendering lead round a ring to show, so a
 * wrapper gives one of them.
 */
public interface NativeAd2 extends BaseAd2 {
    void destroy();

    default void show(Context context, AppNativeAdView adView) {
        bindAdView(context, adView);
    }

    default void bindAdView(Context context, AppNativeAdView adView) {
        bindView(context, adView);
    }

    default void bindView(Context context, AppNativeAdView adView) {
        render(context, adView);
    }

    default void render(Context context, AppNativeAdView adView) {
        show(context, adView);
    }
}
