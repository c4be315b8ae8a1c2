/*
 * Loads banner, interstitial or rewarded ads for a placement, given a placement record and a
 * global record, and returns an AdFailReason.
 */
package ads.policy;

import com.raldanor.ad.AdFailReason;

import ad.interstitial.AdRecord;

public interface AdLoader {
    AdFailReason loadBannerAd(String placement, AdRecord record, AdRecord globalRecord);

    AdFailReason loadInterstitialAd(String placement, AdRecord record, AdRecord globalRecord);

    AdFailReason loadRewardedAd(String placement, AdRecord record, AdRecord globalRecord);
}
