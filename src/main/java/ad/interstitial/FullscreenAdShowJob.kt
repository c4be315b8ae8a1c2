/*
 * Records a successful full-screen ad show on both the shared "app_interstitial" record and the
 * placement's own record, then logs both show counts.
 */
package ad.interstitial

import ads2.AdManager
import ads2.AdPlacementTypes
import app.ads.control.MusicInterstitialConfig
import app.ads.control.PlacementConfig
import app.dravovo.InterstitialAdPolicy

internal class FullscreenAdShowJob(
    private val placement: String,
    private val manager: AdPlacementManager
) {
    fun invokeSuspend() {
        if (AdPlacementManager.isAppOpenPlacement(placement)) {
            // For app-open placements, when the music config excludes app open, the music
            // interstitial timer restarts at this show.
            if (MusicInterstitialConfig().excludeAppOpen) {
                InterstitialAdPolicy.lastMusicInterstitialTime = System.currentTimeMillis()
            }
        }
        val interRecord = manager.getRecord("app_interstitial")
        if (AdPlacementTypes.isAppOpen(placement) || AdPlacementTypes.isInterstitial(placement)) {
            PlacementConfig(placement).apply {
                // Per-placement flags let a show skip the shared interstitial cooldown stamp or
                // the shared show-count increment.
                if (!skipMasterCd) {
                    interRecord.recordShowTime()
                }
                if (!skipMasterMax) {
                    interRecord.incrementShowCount()
                }
            }
        }
        val adRecord = manager.getRecord(placement)
        adRecord.recordShowTime()
        adRecord.incrementShowCount()
        // Resets the attempt count that evaluateAd raises, so it restarts after each show.
        adRecord.setFrequencyCount(0)
        val msg = "[show ad] suc $placement, count:${adRecord.getShowCount()}, "
        val totalCount = "ins totalCount:${interRecord.getShowCount()}"
        AdManager.logAdAction("$msg$totalCount")
    }
}
