package ads.policy;

import com.raldanor.ad.AdFailReason;

import ad.interstitial.AdConfig2;

/**
 * One load method per ad format; each returns an AdFailReason for the attempt.
 */
public interface AdLoader {
    AdFailReason loadBannerAd(String str, AdConfig2 adConfig2, AdConfig2 adConfig22);

    AdFailReason loadInterstitialAd(String str, AdConfig2 adConfig2, AdConfig2 adConfig22);

    AdFailReason loadRewardedAd(String str, AdConfig2 adConfig2, AdConfig2 adConfig22);
}
