/*
 * Decides whether an ad unit should load now and, if so, starts its loader with placement and
 * scene data. loadAd first checks the network, then the base placement rule and the unit's
 * strategy. It then checks the enabled flag and loader state and consults the banner strategy,
 * stopping at the first non-pass reason. A unit that passes is loaded on the main thread, or
 * reported as pass because an ad is already available for a preload, or queued until ad
 * initialization starts. loadAdLoader pushes a changed remote content rating to the ad SDKs before
 * requesting.
 */
package ads2

import ad.interstitial.AdPlacementManager
import ads.model.AdExtras
import billing.BillingManager
import app.ads.isPassReason
import com.chartboost.sdk.privacy.model.COPPA
import app.context.AppContext
import com.chartboost.sdk.Chartboost
import app.config4.RemoteConfigSection
import app.util.NetworkMonitor
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.google.android.gms.ads.MobileAds
import com.raldanor.ad.AdFailReason
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadAd(
    adUnitId: String,
    originAdUnitId: String?,
    preload: Boolean,
    scene: Int
) {
    val placementManager = AdManager.getPlacementRepository()
    // Each check runs only if the previous one passed, so the first failing reason is the one
    // reported; no network skips all record lookups.
    var failReason: AdFailReason = if (!NetworkMonitor.isNetworkAvailable()) {
        AdFailReason.no_net
    } else {
        val localRecord = placementManager.getRecord(adUnitId)
        // Each strategy call receives both the unit's own record and the record stored under
        // app_interstitial.
        val globalRecord = placementManager.getRecord("app_interstitial")
        //基础检查
        var freq = placementManager.checkFailReason(adUnitId, originAdUnitId)
        //策略检查
        if (freq.isPassReason()) {
            freq = AdPlacementManager.strategyFor(adUnitId)
                .loadInterstitialAd(adUnitId, localRecord, globalRecord)
        }
        //频控检查
        if (freq.isPassReason()) {
            // A disabled placement reports has_ad and a loader already loading reports loading;
            // only otherwise is the banner strategy asked. This step also creates the loader if
            // none exists.
            freq = if (!AdManager.isPlacementEnabled(adUnitId)) AdFailReason.has_ad else {
                //加载器检查
                val loader = AdManager.getMediationManager().getOrCreateLoader(adUnitId)
                if (loader?.isLoading() == true) AdFailReason.loading else {
                    AdPlacementManager.strategyFor(adUnitId)
                        .loadBannerAd(adUnitId, localRecord, globalRecord)
                }
            }
        }
        freq
    }
    if (failReason.isPassReason()) {
        // For these two game units, preloading is turned off while a monthly trial is offered.
        val isNeedCheckFreeTrial = listOf("game_interstitial", "game_reward").contains(adUnitId)
        val needPreload = if (isNeedCheckFreeTrial)
            preload && !BillingManager.isMonthlyTrialOffered()
        else preload
        // Before init starts, the request is queued, with an empty string for a missing origin,
        // and reported as waiting.
        failReason = if (AdManager.initStarted) {
            if (!needPreload || !AdManager.hasAdAvailable(
                    adUnitId
                )
            ) withContext(Dispatchers.Main) {
                loadAdLoader(
                    scene, adUnitId, originAdUnitId
                )
            }
            else AdFailReason.pass
        } else {
            AdManager.pendingPreloads.add(
                Triple(adUnitId, originAdUnitId ?: "", needPreload)
            )
            AdFailReason.waiting
        }
        // Only a null or throwing loader is reported to AdManager as a failed load; other reasons
        // are only logged.
        if (failReason == AdFailReason.loader_null) {
            AdManager.notifyAdLoad(adUnitId, originAdUnitId, false)
        }
    }
    AdManager.logAdAction("[load ad] $adUnitId $failReason")
}

private fun loadAdLoader(scene: Int, adUnitId: String, originAdUnitId: String?): AdFailReason {
    val mediationManager = AdManager.getMediationManager()
    // The origin defaults to the unit id itself, so a direct load of game_reward carries origin
    // game_reward.
    val originMap = hashMapOf("origin_placement" to (originAdUnitId ?: adUnitId))
    val loadInfo = AdExtras()
    loadInfo.extras = originMap
    loadInfo.scene = scene
    val failReason = mediationManager.getOrCreateLoader(adUnitId)?.run {
        val targetContentRating = RemoteConfigSection("base", "listening_room").config.getString("content_rating", "")
        // The SDKs are updated only when the remote rating is non-empty and differs from the
        // stored one, so repeated loads with an unchanged rating skip this block.
        if (AdTargeting.contentRating != targetContentRating && targetContentRating.isNotEmpty()) {
            AdTargeting.contentRating = targetContentRating
            MobileAds.setRequestConfiguration(
                MobileAds.getRequestConfiguration().toBuilder()
                    .setMaxAdContentRating(AdTargeting.contentRating).build()
            )
            runCatching {
                // A rating of G marks requests as child-directed and sets COPPA consent;
                // exceptions from either SDK call are ignored.
                PAGConfig.setChildDirected(
                    if (AdTargeting.contentRating == "G") 1 else 0
                )
            }
            val context = AppContext.getAppContext()
            runCatching {
                Chartboost.addDataUseConsent(
                    context,
                    COPPA(AdTargeting.contentRating == "G")
                )
            }
            AdManager.logAdAction("set content rating ".plus(AdTargeting.contentRating))
        }
        // A throw from requestAd is reported as loader_null, the same reason as a missing loader.
        runCatching {
            requestAd(loadInfo)
            AdFailReason.pass
        }.getOrElse {
            AdFailReason.loader_null
        }
    } ?: AdFailReason.loader_null
    return failReason
}
