/*
 * Builds AdMob ad loaders from a type string and starts the Mobile Ads SDK when the factory is
 * constructed. The constructor starts the SDK with an AdMobInitListener that runs the given
 * Runnable when AdMob reports completion. create() returns a new loader for each matching type,
 * and only the interstitial loader receives the stored callback.
 */
package app.ads.admob2;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;

import app.ads.admob.InterstitialAdLoader;
import ads.admob.AdmobOpenAdLoader;
import app.ads.adapter.AdapterFactory;
import app.ads.adapter.AdLoader;
import ads.banner3.BannerAdLoader;
import app.activity.ActivityProvider;
import ads2.AdManager;
import ads3.AdRequestLoader;
import app.admob.reward.AdmobRewardLoader;
import app.admob.rewardinterstitial.RewardInterstitialAdLoader;

/**
 * AdMob 广告适配器工厂。
 *
 * 该工厂根据渠道与广告类型创建对应的 AdLoader。
 * 目前支持：
 * -interstitial：插屏广告
 * -native：原生广告
 * -native_banner：原生 Banner
 * -banner：标准 Banner 广告
 * -open_ad：开屏广告
 * -reward：激励广告
 * -reward_interstitial：激励插屏广告
 */
public final class AdMobAdapterFactory implements AdapterFactory {

    // 交给插屏广告加载器使用
    public final ActivityProvider listener;

    public AdMobAdapterFactory(Context context, Runnable listener, AdManager.InterstitialListenerImpl callback) {
        this.listener = callback;
        // Initialization and both mute calls share one try block. If initialize throws, the volume
        // calls are skipped and the exception is only printed, so construction still succeeds.
        try {
            MobileAds.initialize(context, new AdMobInitListener(listener));
            // 静音全局音量
            MobileAds.setAppVolume(0.0F);
            MobileAds.setAppMuted(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final AdLoader create(String provider, String type) {

        // Putting the literal first makes a null provider fall through safely. isEmpty rejects a
        // null or empty type before the switch, because switching on a null String throws
        // NullPointerException.
        if ("admob".equals(provider) && !TextUtils.isEmpty(type)) {
            switch (type) {
                case "interstitial":
                    // 插屏广告
                    return new InterstitialAdLoader(this.listener);

                case "native":
                    // 原生广告
                    return new AdRequestLoader(false);

                case "native_banner":
                    // 用原生广告实现的 Banner
                    return new AdRequestLoader(true);

                case "banner":
                    // 标准 Banner 广告
                    return new BannerAdLoader();

                case "open_ad":
                    // 开屏广告
                    return new AdmobOpenAdLoader();
                case "reward":
                    return new AdmobRewardLoader();
                case "reward_interstitial":
                    return new RewardInterstitialAdLoader();
            }
        }

        // This is reached for any provider other than "admob", for an empty type, or for a type no
        // case names. For example, create("admob", "video") returns null, so callers must check
        // the result.
        return null;
    }
}
