package ads3

import app.ads.AppLogger

/**
 * One AdMob native load: the ad it filled (set when it loads), and the log of which mediation
 * source served it, sent when the ad is clicked.
 */
class AdHolder {
    var loader: AdmobNativeAd? = null

    fun sendWaterfallLog() {
        val ad = loader ?: return
        AppLogger.logLongInfo("AdmobNativeAd", "clicked: ${ad.getAdUnitId()}, source: ${ad.getExtras()["origin_platform"]}")
    }
}
