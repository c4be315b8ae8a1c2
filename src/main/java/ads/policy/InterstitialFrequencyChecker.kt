/*
 * Gates ad requests by switches, show counts and cooldowns, and returns the first failing reason
 * or pass. Interstitial requests fail when a switch is off or a show cap is reached, banner
 * requests fail inside a cooldown window, and rewarded requests always pass. Global checks use the
 * app_interstitial placement config with the globalConfig record. Placement checks use an
 * AppOpenAdConfig with the config record.
 */
package ads.policy

import ad.interstitial.AdRecord
import app.ads.control.AppOpenAdConfig
import app.ads.control.PlacementConfig
import com.raldanor.ad.AdFailReason

/*
* 插屏需要检查下设定的广告总开关
* */
object InterstitialFrequencyChecker : AdLoader {

    override fun loadBannerAd(
        placement: String,
        config: AdRecord,
        globalConfig: AdRecord,
    ): AdFailReason {
        val netConfig: PlacementConfig = PlacementConfig("app_interstitial")
        val insertConfig: PlacementConfig = AppOpenAdConfig()
        if (!insertConfig.skipMasterCd) {
            // Example: a last global show 10000 ms ago against a 30000 ms cooldown gives
            // master_cd. A gap of zero or less passes this check.
            val globalElapsed = System.currentTimeMillis() - globalConfig.getLastShowTime()
            if (globalElapsed > 0L && globalElapsed < netConfig.cooldownMillis) {
                return AdFailReason.master_cd
            }
        }
        val elapsed = System.currentTimeMillis() - config.getLastShowTime()
        if (elapsed > 0L && elapsed < insertConfig.cooldownMillis) {
            return AdFailReason.cd
        }
        return AdFailReason.pass
    }

    override fun loadInterstitialAd(
        placement: String,
        config: AdRecord,
        globalConfig: AdRecord,
    ): AdFailReason {
        val netConfig: PlacementConfig = PlacementConfig("app_interstitial")
        // Switches are checked before any count, so a disabled placement fails even with no shows
        // recorded.
        if (netConfig.isAdDisabled()) {
            return AdFailReason.ins_ad_swicth
        }
        val insertConfig: AppOpenAdConfig = AppOpenAdConfig()
        if (insertConfig.isAdDisabled()) {
            return AdFailReason.ad_swicth;
        }
        // With 3 global shows and a maxCount of 3, this returns master_max before the placement's
        // own cap is checked.
        if (!insertConfig.skipMasterMax) {
            if (globalConfig.getShowCount() >= netConfig.maxCount) {
                return AdFailReason.master_max;
            }
        }
        if (config.getShowCount() >= insertConfig.maxCount) {
            return AdFailReason.max;
        }
        return AdFailReason.pass;
    }

    override fun loadRewardedAd(
        placement: String,
        config: AdRecord,
        globalConfig: AdRecord,
    ): AdFailReason {
        return AdFailReason.pass
    }
}
