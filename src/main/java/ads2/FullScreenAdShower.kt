/*
 * Shows a full-screen ad for one placement and returns an AdFailReason for the outcome. show()
 * logs a start event and asks the placement repository to evaluate the placement. The IO work runs
 * only when that evaluation returns a pass reason. App-open placements go through OpenAdHelper: a
 * cached open ad is shown at once, but a cold launch without one may register an AdLoadController,
 * start a timeout job and preload, then return waiting. Other placements get an ad from AdManager
 * and show it according to its type.
 */
package ads2

import ad.interstitial.FullscreenAdShowJob
import android.app.Activity
import ads2.AdPlacementTypes
import app.ads.control.AppOpenAdConfig
import app.ads.isPassReason
import app.ads4.FullscreenAd2
import app.ads4.InterstitialAd2
import app.compose.withIoContext
import app.util.AnalyticsEvents
import app.util.AppScopes
import app.util.NetworkMonitor
import com.raldanor.ad.AdFailReason
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FullScreenAdShower(
    private val activity: Activity?,
    private val placementId: String,
    private val openAdStartType: LaunchType,
    private val onResult: ((Boolean) -> Unit)
) {
    /**
     * Returns the final reason. A waiting result skips logAdResult because the outcome arrives
     * later through the listeners.
     */
    suspend fun show(): AdFailReason {
        val act = activity
        // A null activity returns before the analytics event is sent.
        if (act == null) {
            return AdFailReason.activity_null
        }
        AnalyticsEvents.sendEvent(
            "ad_action", 10,
            Pair("act", "show"),
            Pair("place_id", placementId),
            Pair("state", "start")
        )
        // A reason that is not a pass skips all showing and goes straight to logging.
        var reason = AdManager.getPlacementRepository().evaluateAd(placementId)
        if (reason.isPassReason()) {
            reason = withIoContext {
                val pid = placementId
                if (AdPlacementTypes.isAppOpen(pid)) {
                    // State shared by reference with the open ad callbacks and the timeout job
                    val timeoutJob = Ref.ObjectRef<Job?>()
                    val state = Ref.BooleanRef()
                    val showState = Ref.BooleanRef()
                    val listener = Ref.ObjectRef<AdEventLogger?>()
                    // One config instance and one adEnabled value are computed here and passed to
                    // every helper below, so each helper sees the same values.
                    var loader = AppOpenAdConfig()
                    val adEnabled =
                        OpenAdHelper.isAdEnabled(loader)
                    // A cold launch looks up the cache with key "app_cold_open_ad" and flag true.
                    // Other launch types use "app_open_ad" and false.
                    if (openAdStartType == LaunchType.Cold) {
                        val loadedId = OpenAdHelper.loadOpenAd("app_cold_open_ad", loader, adEnabled, true)
                        // The callback is stored in listener and registered before showOpenAd
                        // runs, so events raised during the show reach it.
                        if (loadedId != null) {
                            val cb = OpenAdCallback(state, openAdStartType, listener, timeoutJob)
                            listener.element = cb
                            AdManager.addListener(cb)
                            return@withIoContext OpenAdHelper.showOpenAd(
                                showState,
                                openAdStartType,
                                act,
                                state,
                                listener,
                                timeoutJob,
                                pid,
                                loadedId,
                                "cold cache"
                            )
                        } else {
                            // A wait time of zero or less means a cold start does not wait for a
                            // load. The ad is closed through onAdClosed and the result is
                            // time_out.
                            if (AppOpenAdConfig().coldBootWaitMillis <= 0L) {
                                AdManager.logAdAction("[open] return cold time out")
                                OpenAdHelper.onAdClosed(state, openAdStartType, listener, timeoutJob, "cold no ad")
                                return@withIoContext AdFailReason.time_out
                            } else {
                                // Without network, nothing is scheduled or preloaded.
                                if (!NetworkMonitor.isNetworkAvailable()) {
                                    AdManager.logAdAction("[open] return cold no net")
                                    OpenAdHelper.onAdClosed(state, openAdStartType, listener, timeoutJob, "cold no net")
                                    return@withIoContext AdFailReason.no_net
                                }
                                OpenAdHelper.emitSplashAction(6)
                                val cfg = AppOpenAdConfig()
                                // The delay is whatever is left of the wait window, measured from
                                // lastColdCheckTime. With a 3000 ms wait and 1200 ms already
                                // passed, the delay is 1800 ms. If more time has passed than the
                                // wait, the delay is zero or negative.
                                val delay =
                                    cfg.coldBootWaitMillis - (System.currentTimeMillis() - OpenAdHelper.lastColdCheckTime)
                                // The timeout runs in the app scope, not in this coroutine, so it
                                // outlives this call. Its Job is stored in timeoutJob so the
                                // listeners can reach it.
                                timeoutJob.element = AppScopes.appScope().launch(
                                    Dispatchers.IO,
                                ) { showOpenAdTimeout(
                                        delay,
                                        loader,
                                        adEnabled,
                                        pid,
                                        showState,
                                        openAdStartType,
                                        act,
                                        state,
                                        listener,
                                        timeoutJob
                                    )
                                }
                                // The load controller gets the same shared refs as the timeout
                                // job, so whichever acts first sees the other's state.
                                val newCb = AdLoadController(
                                    state,
                                    loader,
                                    pid,
                                    adEnabled,
                                    openAdStartType,
                                    listener,
                                    timeoutJob,
                                    showState,
                                    act
                                )
                                listener.element = newCb
                                AdManager.addListener(newCb)
                                // When ads are enabled, the interstitial named by the first
                                // element of the resolved pair is preloaded as well.
                                if (adEnabled) {
                                    val interInfo = OpenAdHelper.resolveInterstitial(loader)
                                    AdManager.preloadAd(
                                        interInfo.first
                                    )
                                }
                                // The result is returned as waiting, and the open ad is shown
                                // later through the registered controller.
                                AdManager.preloadAd(pid)
                                return@withIoContext AdFailReason.waiting
                            }
                        }
                    } else {
                        val loadedId = OpenAdHelper.loadOpenAd("app_open_ad", loader, adEnabled, false)
                        if (loadedId != null) {
                            val cb = PassiveAdListener(state, openAdStartType, listener, timeoutJob)
                            listener.element = cb
                            AdManager.addListener(cb)
                            return@withIoContext OpenAdHelper.showOpenAd(
                                showState,
                                openAdStartType,
                                act,
                                state,
                                listener,
                                timeoutJob,
                                pid,
                                loadedId,
                                "hot"
                            )
                        } else {
                            // A non-cold launch never waits. With no cached ad it closes at once
                            // and returns no_ad.
                            OpenAdHelper.onAdClosed(state, openAdStartType, listener, timeoutJob, "no ad")
                            return@withIoContext AdFailReason.no_ad
                        }
                    }
                }
                // The ready check is required only for reward placements.
                val adInstance = AdManager.getAd(
                    placementId = pid,
                    checkReady = AdPlacementTypes.isReward(pid),
                )
                if (adInstance == null) {
                    return@withIoContext AdFailReason.no_ad
                }
                AdManager.logAdAction("[show ad] " + pid + " " + adInstance.requestId)
                // An InterstitialAd2 is shown without onResult, while a FullscreenAd2 gets
                // onResult wrapped in a BooleanCallback. An exception thrown while showing becomes
                // activity_exception, and any other ad type becomes format_error.
                if (adInstance is InterstitialAd2) {
                    try {
                        adInstance.showAd(act)
                        AdFailReason.pass
                    } catch (e: Exception) {
                        AdFailReason.activity_exception
                    }
                } else if (adInstance is FullscreenAd2) {
                    try {
                        adInstance.show(act, BooleanCallback(onResult))
                        AdFailReason.pass
                    } catch (e2: Exception) {
                        AdFailReason.activity_exception
                    }
                } else {
                    AdFailReason.format_error
                }
            }
            // After a pass on a launch that is not cold, FullscreenAdShowJob runs in the app
            // scope. It uses the repository captured here.
            if (openAdStartType !== LaunchType.Cold) {
                if (reason.isPassReason()) {
                    val currentAdRepository = AdManager.getPlacementRepository()
                    AppScopes.appScope().launch(
                        Dispatchers.IO,
                    ) { FullscreenAdShowJob(placementId, currentAdRepository).invokeSuspend() }
                }
            }
        }
        if (reason != AdFailReason.waiting) {
            logAdResult(placementId, reason)
        }
        // Every result is written to the action log, including waiting.
        AdManager.logAdAction("[show ad] result " + placementId + " " + reason)
        return reason
    }
}
