package app.ads.adapter;

import android.content.Context;

import ads.model.PaidValue;

import app.ads4.BaseAd2;

import java.util.List;

/**
 * 统一的广告加载器接口：
 *  -不同渠道的加载流程由实现类完成；
 *  -加载参数通过 AdSlotConfig 传入。
 */
public interface AdLoader {

    /**
     * 发起广告加载。
     * @param context 上下文
     * @param config  请求参数
     * @param callback 回调
     */
    void load(Context context, AdSlotConfig config, AdLoader.AdLoadListener callback);

    /**
     * 加载结果的回调。
     */
    interface AdLoadListener {

        /**
         * 单广告加载成功。
         */
        void onAdLoaded(BaseAd2 baseAd);

        /**
         * 一次返回多个广告。
         */
        void onAdsLoaded(List<BaseAd2> baseAds);

        /**
         * 出错，带错误码和消息。
         */
        void onAdError(int code, String message);

        /**
         * 广告被关闭。
         */
        void onAdDismissed(BaseAd2 baseAd);

        /**
         * 广告已被刷新
         */
        void onAdRefreshed(BaseAd2 baseAd, boolean fallback);

        /**
         * 带 PaidValue 的广告回调。
         */
        void onAdFailed(BaseAd2 baseAd, PaidValue paidValue);

        // The names that some wrappers tell the events by.
        default void onAdPaid(BaseAd2 ad, PaidValue paidValue) {
            onAdFailed(ad, paidValue);
        }

        default void onAdClicked(BaseAd2 ad) {
            onAdLoaded(ad);
        }

        default void onAdShown(BaseAd2 ad) {
            onAdDismissed(ad);
        }

        /** The ad closed; a rewarded ad tells whether its reward was earned. */
        default void onAdClosed(BaseAd2 ad, boolean rewarded) {
            onAdRefreshed(ad, rewarded);
        }
    }
}
