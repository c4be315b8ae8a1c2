package app.ads4;

import android.content.Context;

import com.raldanor.ad.mediator.publish.BannerAdView;

/**
 * Banner variant: load and show are separate calls, and show needs a BannerAdView.
 */
public interface BannerAd2 extends BaseAd2 {
    void load();
    void show(Context context, BannerAdView adView);
}
