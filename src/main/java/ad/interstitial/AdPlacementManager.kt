/*
 * Evaluates ad placements before an ad loads, either passing them or giving the first reason they
 * fail, and keeps one counter record per placement. A request goes through evaluateAd: it counts
 * the attempt on the placement's record and runs the global checks in checkFailReason. It then
 * asks the placement's strategy to load the interstitial and then the banner, stopping at the
 * first non-pass reason. The records map is shared state, and every app-open placement maps to the
 * single "app_open_ad" key.
 */
package ad.interstitial

import ads2.AdPlacementTypes
import app.ads.AdCheckHelper
import app.ads.CommonUtils
import app.ads.control.AdMasterConfig
import app.config5.AppInfo
import app.dravovo.InterstitialAdPolicy
import ads.policy.AdLoader
import ads.policy.InterstitialFrequencyChecker
import ads.policy.PlacementPolicy
import ads2.AdUnitLists
import billing.BillingManager
import com.raldanor.ad.AdFailReason

class AdPlacementManager {
    /**
     * Filled lazily by getRecord and keyed by placement, or by "app_open_ad" for app-open
     * placements.
     */
    val records = mutableMapOf<String, AdRecord>()

    /**
     * Premium users fail every placement except the two game slots. Exempt placements or ad ids
     * skip the density, master-switch and new-user checks, but not the premium check.
     */
    fun checkFailReason(placement: String, adId: String?): AdFailReason {
        if (BillingManager.isPremium() &&
            !listOf("game_interstitial", "game_reward")
                .contains(placement)
        ) {
            return AdFailReason.vip
        }
        if (!AdPlacementTypes.isExempt(placement) &&
            !(adId != null && AdPlacementTypes.isExempt(adId))
        ) {
            if (AppInfo.getDensity() <= 1.5f) {
                return AdFailReason.low_ram
            }
            if (AdMasterConfig().isAdDisabled()) {
                return AdFailReason.master_ad_swicth
            }
            // The new-user window is newUserTime hours in milliseconds. For example, 24 gives
            // 86,400,000 ms, and an install 10 hours old (36,000,000 ms) returns new_user. A
            // non-positive elapsed time, such as a first-install time ahead of the clock, skips
            // this check.
            val installElapsed = System.currentTimeMillis() - AppInfo.getFirstInstallTime()
            if (installElapsed > 0 &&
                installElapsed < AdMasterConfig().newUserTime * 3600000L
            ) {
                return AdFailReason.new_user
            }
        }
        return AdFailReason.pass
    }

    fun evaluateAd(placement: String): AdFailReason {
        val record = getRecord(placement)
        // Counted before any check, so failed requests also raise the frequency count. The count
        // returns to 0 only when a show is recorded.
        record.setFrequencyCount(record.getFrequencyCount() + 1)
        val interRecord = getRecord("app_interstitial")
        var result = checkFailReason(placement, null)
        if (CommonUtils.isPassReason(result)) {
            // The interstitial load runs only while the reason still passes, and the banner load
            // runs only if that also passes. The first failing reason is returned.
            result = strategyFor(placement).loadInterstitialAd(
                placement,
                record,
                interRecord
            )
        }
        if (CommonUtils.isPassReason(result)) {
            result = strategyFor(placement).loadBannerAd(
                placement,
                record,
                interRecord
            )
        }
        return result
    }

    // App-open placements share a single record.
    fun getRecord(placement: String): AdRecord {
        val key = if (isAppOpenPlacement(placement)) "app_open_ad" else placement
        val record = records[key]
        // New records run resetDailyCounts in their init. Existing ones are reset on every lookup,
        // so a record still held after midnight starts the new day's counts.
        if (record == null) {
            val newRecord = PrefsAdRecord(key)
            records[key] = newRecord
            return newRecord
        }
        record.resetDailyCounts()
        return record
    }

    companion object {
        /**
         * True for AdPlacementTypes app-open slots plus two named interstitial placements, which
         * therefore share the app-open record and strategy.
         */
        fun isAppOpenPlacement(placement: String): Boolean = AdPlacementTypes.isAppOpen(placement) ||
                placement == "app_open_interstitial" ||
                placement == "open_image_interstitial"

        /**
         * Branch order decides overlaps: native or banner-slot placements go to AdCheckHelper
         * before the app-open or interstitial checks.
         */
        fun strategyFor(placement: String): AdLoader = when {
            AdPlacementTypes.isNative(placement) || AdUnitLists.bannerSlots.contains(placement) -> AdCheckHelper.instance
            isAppOpenPlacement(placement) -> InterstitialFrequencyChecker
            AdPlacementTypes.isInterstitial(placement) -> InterstitialAdPolicy()
            else -> PlacementPolicy
        }
    }
}
