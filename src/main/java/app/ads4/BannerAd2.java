package app.ads4;

import android.content.Context;

import com.raldanor.ad.mediator.publish.BannerAdView;

/**
 * Banner variant: load and show are separate calls, and show needs a BannerAdView.
 *
 * <p>As in {@link BaseAd2}, the wrappers' own names for showing lead round a ring to show, so a
 * wrapper gives one of them. A wrapper made from an already loaded banner has nothing to load.
 */
public interface BannerAd2 extends BaseAd2 {
    default void load() {
        onStart();
    }
    default void show(Context context, BannerAdView adView) {
        attach(context, adView);
    }

    default void onStart() {
        resume();
    }

    /** Starts (or restarts) the loaded banner; a banner that is shown as it loaded has nothing to do. */
    default void resume() {
    }

    default void attach(Context context, BannerAdView adView) {
        attachTo(context, adView);
    }

    default void attachTo(Context context, BannerAdView adView) {
        render(context, adView);
    }

    default void render(Context context, BannerAdView adView) {
        renderInto(context, adView);
    }

    default void renderInto(Context context, BannerAdView adView) {
        show(context, adView);
    }
}
