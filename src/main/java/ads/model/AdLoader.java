package ads.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads4.BaseAd2;
import com.raldanor.ad.mediator.entity.Placement;
import app.mediation.MultiCallback;

/**
 * Ad loader
 */
public interface AdLoader {

    /**
     * 获取可用广告实例。
     */
    public BaseAd2 getAd();

    /**
     * 检查广告播放点。
     *
     * @return 如果广告播放点有效返回true，否则false
     */
    default boolean checkPlacement(@NonNull String placementId) { return clearExpiredAds(placementId); }

    void loadAd();

    default BaseAd2 getFirstAd() { return pollReadyAd(); }

    default BaseAd2 getPendingAd() { return peekAd(); }

    default void reportFailure(Placement placement, String label) { resetPlacement(placement, label); }


    default boolean isReady() { return hasAd(); }

    boolean isLoading();

    default boolean isExpired() { return shouldLoad(); }


    /***
     * 设置广告加载监听器
     *
     * @param listener 广告加载监听器
     */
    default void setListener(Listener listener) { setLoadListener(listener); }

    default void setCallback(MultiCallback callback) { setLoadCallback(callback); }


    /**
     * 广告加载listener
     */
    interface AdLoaderListener {
        /**
         * Only onAdReady, onAdFailed and onAdClicked receive the ad; onAdClosed and onAdImpression
         * carry no arguments.
         */
        void onAdReady(BaseAd2 ad);

        void onAdFailed(BaseAd2 ad, PaidValue value);

        void onAdClicked(BaseAd2 ad);

        void onAdClosed();

        void onAdImpression();
    }

    /**
     * This interface declares no methods, so implementing it only tags the type.
     */
    public interface AdLoaderMarker {
    }

    /**
     * Null is accepted here.
     */
    /** The loaders take their extras with {@link #load}. */
    default void setAdInfo(@Nullable AdExtras info) { }

    default AdExtras getAdInfo() { return getLoadConfig(); }

    /** Starts a load with the given extras. */
    default void requestAd(AdExtras info) {
        load(info);
    }

    /** The ad of the first request while it is still loaded: the cache takes it when asked for first requests only. */
    default BaseAd2 getPreloadedAd() {
        return getFirstAd();
    }

    /** The loaded ad, left in the loader. */
    default BaseAd2 getLoadedAd() {
        return getPendingAd();
    }

    default boolean isLoaded() {
        return isReady();
    }

    /** The extras of the running load, such as its origin placement. */
    default AdExtras getLoadInfo() {
        return getAdInfo();
    }

    /** A loader is made only for a placement that the mediation config holds, so its placement is on. */
    default boolean isEnabled() {
        return true;
    }

    // The mediation loaders (AdLoader and AdLoaderParallel in ad/loader) name the members below; the two
    // namings of a member are defaults of each other, and each loader overrides one of them.

    /** Starts a load with the given extras (null: none). */
    default void load(@Nullable AdExtras extras) { startLoad(extras); }

    default void startLoad(@Nullable AdExtras params) { load(params); }

    /** The extras of the running load. */
    default AdExtras getLoadConfig() { return getRequestParams(); }

    default AdExtras getRequestParams() { return getLoadConfig(); }

    /** Drops the cached ads older than the cache expiry; true when the first one went. */
    default boolean clearExpiredAds(String reason) { return cleanExpiredAds(reason); }

    default boolean cleanExpiredAds(String reason) { return clearExpiredAds(reason); }

    /** Takes the ad of the first request of the list, if it is cached. */
    default BaseAd2 pollReadyAd() { return pollHighestAd(); }

    default BaseAd2 pollHighestAd() { return pollReadyAd(); }

    /** Swaps in a new placement config (deferred while a load runs). */
    default void resetPlacement(Placement placement, String version) { resetPlacementInfo(placement, version); }

    default void resetPlacementInfo(Placement placement, String version) { resetPlacement(placement, version); }

    /** The show callback that the loader tells of each shown ad. */
    default void setLoadCallback(MultiCallback callback) { setCallback(callback); }

    /** The first cached ad, left in the loader. */
    BaseAd2 peekAd();

    /** True when an ad is cached. */
    boolean hasAd();

    /** True when nothing usable is cached, so a new load is due. */
    boolean shouldLoad();

    void setLoadListener(Listener listener);

    /**
     * Hears what becomes of the loader's ads: paid (with its value), shown, hidden, clicked and closed.
     */
    interface Listener {
        void onAdPaid(BaseAd2 ad, PaidValue paidValue);

        void onAdHidden();

        void onAdShown();

        void onAdClicked(BaseAd2 ad);

        void onAdClosed(BaseAd2 ad);

        /** A load round ended with an ad. */
        default void onLoadSuccess() { onAdShown(); }

        /** A load round ended without an ad. */
        default void onLoadError() { onAdHidden(); }
    }

    /** Told when one of the loader's ads is shown. */
    interface ShowCallback {
        void onAdShown(BaseAd2 ad);
    }
}
