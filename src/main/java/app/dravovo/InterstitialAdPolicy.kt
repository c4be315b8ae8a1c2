/*
 * Decides whether an ad placement may show, returning pass or the reason it may not. Each method
 * reads per-placement settings through PlacementConfig and the shared app_interstitial settings.
 * It compares them with the show times and counts kept in the placement's AdRecord and in the
 * global AdRecord. loadBannerAd applies time-based cooldowns, while loadInterstitialAd applies
 * on/off switches, a channel filter and show-count caps. loadRewardedAd always passes, and the
 * companion holds a timestamp shared across instances plus a display-name lookup for render keys.
 */
package app.dravovo

import ad.interstitial.AdRecord
import ads.policy.AdLoader
import app.ads.control.PlacementConfig
import app.config5.AppInfo
import com.raldanor.ad.AdFailReason

class InterstitialAdPolicy : AdLoader {
    companion object {
        /**
         * Epoch milliseconds of the last music interstitial, kept in memory only; at 0 the elapsed
         * time equals the current time, far past any cooldown.
         */
        var lastMusicInterstitialTime: Long = 0L
        val instance = InterstitialAdPolicy()

        /**
         * Title-case labels for render keys; any other key comes back unchanged.
         */
        fun getDisplayName(key: String): String = when (key) {
            "all_round" -> "All Round"
            "lights_one" -> "Lights One"
            "wave_line" -> "Wave Line"
            "wave_shape" -> "Wave Shape"
            "blue_bubble" -> "Blue Bubble"
            "multi_wave" -> "Multi Wave"
            "fire_wave" -> "Fire Wave"
            "pink_bubble" -> "Pink Bubble"
            "green_column" -> "Green Column"
            "sea_line" -> "Sea Line"
            "line_bubble" -> "Line Bubble"
            "colorful_column" -> "Colorful Column"
            "color_surrounding" -> "Color Surrounding"
            "colorful_flows" -> "Colorful Flows"
            else -> key
        }
    }

    /**
     * Checks run in order: the music placement's own cooldown, then the global cooldown unless the
     * placement skips it, then the placement cooldown combined with its frequency limit. The first
     * failing check's reason is returned.
     */
    override fun loadBannerAd(
        placement: String,
        adConfig: AdRecord,
        globalConfig: AdRecord,
    ): AdFailReason {
        val config = PlacementConfig(placement)
        if (placement == "music_in_interstitial") {
            // cooldownWithOpen is read as seconds; 30 gives 30000 ms, so a show 10000 ms ago falls
            // in 0..30000 and is refused, while a negative elapsed time passes.
            val musicInterstitialCooldownMs = config.cooldownWithOpen * 1000L
            val currentTime = System.currentTimeMillis()
            val timeSinceLastMusicInterstitial = currentTime - lastMusicInterstitialTime
            if (timeSinceLastMusicInterstitial in 0..musicInterstitialCooldownMs) {
                return AdFailReason.not_this_time
            }
            lastMusicInterstitialTime = 0
        }

        val inConfig = PlacementConfig("app_interstitial")

        val bySeconds = !config.skipMasterCd
        if (bySeconds) {
            // Despite its name this holds the time elapsed since the last global show; with a
            // 60000 ms cooldown, a show 20000 ms ago returns master_cd, while zero or negative
            // elapsed time passes.
            val masterCdRemain = System.currentTimeMillis() - globalConfig.lastShowTime
            if (masterCdRemain > 0 && masterCdRemain < inConfig.cooldownMillis) {
                return AdFailReason.master_cd
            }
        }


        // Same elapsed-time test for this placement alone, but it only blocks together with the
        // frequency test below.
        val cdRemain = System.currentTimeMillis() - adConfig.lastShowTime
        val cd = if (cdRemain > 0 && cdRemain < config.cooldownMillis) {
            true
        } else {
            false
        }

        // A recent show is refused only while frequencyCount is below frequencyLimit; once the
        // count reaches the limit, the cooldown no longer blocks.
        val maxCount = adConfig.frequencyCount < config.frequencyLimit
        if (cd && maxCount) {
            return AdFailReason.cd
        }
        return AdFailReason.pass
    }

    /**
     * Order matters for the reported reason: global interstitial switch, placement switch, channel
     * filter for music_in_interstitial, global cap unless skipped, then placement cap.
     */
    override fun loadInterstitialAd(
        placement: String,
        adConfig: AdRecord,
        globalConfig: AdRecord,
    ): AdFailReason {
        val inConfig = PlacementConfig("app_interstitial")

        if (inConfig.isAdDisabled()) {
            return AdFailReason.ins_ad_swicth
        }

        val config = PlacementConfig(placement)
        if (config.isAdDisabled()) {
            return AdFailReason.ad_swicth
        }

        if (placement == "music_in_interstitial") {
            // Here showCount is a config string, not a number: empty becomes IN, and the ad passes
            // only for all or a value equal to AppInfo.channel, ignoring case either way.
            var showCount = config.showCount
            if (showCount.isEmpty()) {
                showCount = "IN"
            }

            val canShow = showCount.equals("all", ignoreCase = true) ||
                    showCount.equals(AppInfo.channel, ignoreCase = true)

            if (!canShow) {
                return AdFailReason.cou
            }
        }

        val bucket = !config.skipMasterMax
        if (bucket) {
            // Caps are inclusive: with maxCount 3, once three shows are recorded every further
            // request is refused.
            if (globalConfig.showCount >= inConfig.maxCount) {
                return AdFailReason.master_max
            }
        }
        if (adConfig.showCount >= config.maxCount) {
            return AdFailReason.max
        }

        return AdFailReason.pass
    }

    override fun loadRewardedAd(
        placement: String,
        adConfig: AdRecord,
        globalConfig: AdRecord,
    ): AdFailReason {
        // No limits apply to rewarded ads.
        return AdFailReason.pass
    }
}
