package ads.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads4.BaseAd2;
import com.raldanor.ad.mediator.entity.Placement2;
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
    boolean checkPlacement(@NonNull String placementId);

    void loadAd();

    BaseAd2 getFirstAd();

    BaseAd2 getPendingAd();

    void reportFailure(Placement2 placement, String label);


    boolean isReady();

    boolean isLoading();

    boolean isExpired();


    /***
     * 设置广告加载监听器
     *
     * @param listener 广告加载监听器
     */
    void setListener(Listener listener);

    void setCallback(MultiCallback callback);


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
    void setAdInfo(@Nullable AdExtras info);

    AdExtras getAdInfo();

    /** Starts a load with the given extras. */
    default void requestAd(AdExtras info) {
        setAdInfo(info);
        loadAd();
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

    /**
     * Hears what becomes of the loader's ads: paid (with its value), shown, hidden, clicked and closed.
     */
    interface Listener {
        void onAdPaid(BaseAd2 ad, PaidValue paidValue);

        void onAdHidden();

        void onAdShown();

        void onAdClicked(BaseAd2 ad);

        void onAdClosed(BaseAd2 ad);
    }

    /** Told when one of the loader's ads is shown. */
    interface ShowCallback {
        void onAdShown(BaseAd2 ad);
    }
}
