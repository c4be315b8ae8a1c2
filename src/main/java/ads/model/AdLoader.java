package ads.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads4.BaseAd2;
import app.data.model.Placement2;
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
    void setLoadListener(ads2.AdLoaderListener listener);

    void setEventListener(MultiCallback adError2Listener);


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
}
