/*
 * Turns cache and click events for a Chartboost banner into calls on the load listener held by the
 * ChartboostBannerAd. Request, show-request and shown events are ignored.
 */
package ads.banner2;

import adlisteners.AdListener2;

import adsession.AdSession;

import app.ads.adapter.AdLoader;
import app.core.AdErrorCodes;
import app.core.AdEvent;
import app.core.AdRequest2;
import app.core.CacheError;
import app.core.ClickError;
import app.core.SdkConfig;
import app.core.ShowError;

import util.CollectionUtils;

public final class AdListenerAdapter implements AdListener2 {
    public final ChartboostBannerAd adLoader;

    public AdListenerAdapter(ChartboostBannerAd adLoader) {
        this.adLoader = adLoader;
    }

    /**
     * A non-null cacheError means the load failed: its code is mapped to an app error code and its
     * text is passed along. Otherwise the loader itself is reported as the single loaded ad.
     */
    @Override
    public void onCached(AdSession adSession, CacheError cacheError) {
        ChartboostBannerAd adLoader2 = adLoader;
        if (cacheError != null) {
            AdLoader.AdLoadListener adLoadListener = adLoader2.listener;
            if (adLoadListener != null) {
                adLoadListener.onAdLoadFailed(AdErrorCodes.fromCode(cacheError.code), cacheError.toString());
            }
        } else {
            AdLoader.AdLoadListener adLoadListener = adLoader2.listener;
            if (adLoadListener != null) {
                adLoadListener.onAdLoaded(CollectionUtils.singletonList(adLoader2));
            }
        }
    }

    @Override
    public void onRequested(AdRequest2 adRequest2) {
    }

    /**
     * Clicks that carry an error are dropped. The loader's isLoaded flag serves as the
     * already-clicked marker, so once it is true, whether set here or elsewhere, later clicks are
     * not reported.
     */
    @Override
    public void onClicked(SdkConfig sdkConfig, ClickError clickError) {
        if (clickError == null) {
            // Report the click only once per ad
            if (adLoader.isLoaded) return;

            adLoader.isLoaded = true;

            ChartboostBannerAd adLoader2 = adLoader;
            AdLoader.AdLoadListener adLoadListener = adLoader2.listener;
            if (adLoadListener != null) {
                adLoadListener.onAdClicked(adLoader2);
            }
        }
    }

    @Override
    public void onShowRequested(AdEvent adEvent) {
    }

    @Override
    public void onShown(AdEvent adEvent, ShowError showError) {
    }
}
