/*
 * Decides whether an open ad shows when the app comes to the foreground, shows it, and tidies up
 * when it closes. init or a foreground event runs onAppForeground, which asks innerOnAppForeground
 * to go through the skip, cooldown and cold-start limit checks before handing off to
 * AdManager.showAdAsync; a failed check is reported and finishing splash states are emitted.
 * showOpenAd and onOpenAdShow mark a shown ad and record cold-start counts and times, and
 * onAdClosed ends the flow only once. Progress goes out through propertyState, and the show and
 * close flags, close listener and job travel as shared Ref holders, so the show, timeout and close
 * paths all see the same state.
 */
package ads2

import ad.interstitial.FullscreenAdShowJob
import ad.interstitial.PrefsAdRecord
import android.app.Activity
import app.ads.control.AdBlockConfig
import app.ads.control.AppOpenAdConfig
import app.ads4.AppOpenAd2
import app.ads4.BaseAd2
import app.ads4.InterstitialAd2
import app.compose.formatDateTime
import app.compose.logDebug
import app.config5.AppInfo
import app.util.ActivityTracker
import app.util.AnalyticsEvents
import app.util.AppScopes
import com.raldanor.ad.AdFailReason
import app.ads.isPassReason
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

object OpenAdHelper {

   /**
    * Set to the current time each time the cold-start limit is checked on a first launch.
    */
   var lastColdCheckTime: Long = 0L

   /**
    * Created on first access and starts at -1; emitSplashAction sets it to -1 again 100 ms after
    * states 3, 4 or 7.
    */
   val propertyState: MutableStateFlow<Int> by lazy { MutableStateFlow(-1) }

   /**
    * A warm or hot foreground that comes within config.backAdFreeMillis of this time shows no ad.
    */
   var lastAdShownTime: Long = 0

   /**
    * True until the first onAppForeground finishes, whatever its outcome; while true, the cold
    * path with its limit check and app_cold_open_ad placement is used.
    */
   var isFirstLaunch: Boolean = true

   /**
    * While set, each foreground not skipped for the permission guide is reported as pull_up and
    * shows nothing.
    */
   var pendingPullUp: Boolean = false

   /**
    * Computed once on first use: true only when screen density is above 3.0.
    */
   private val highSpecFlag: Boolean by lazy {
      AdBlockConfig()
      !(AppInfo.getDensity() <= 3.0)
   }

   /**
    * One-shot: the next foreground shows no ad and clears it, together with
    * AdPreferences.noOpenAdNextEnter.
    */
   var skipNextForeground: Boolean = false

   /** [skipNextForeground] under the names some pages set it by (skip the open ad on the next return). */
   var skipNextShow: Boolean by ::skipNextForeground
   /**
    * A second delegate over the same field, so a write through any of the three names changes all
    * of them.
    */
   var ignoreNextResume: Boolean by ::skipNextForeground

   /**
    * Set to true by onOpenAdShow when a cold launch shows an ad.
    */
   var coldStartShown: Boolean = false

   /**
    * If AdManager treats this class name as an external activity, foregrounds are reported as
    * activity_null.
    */
   var excludedActivityName: String = ""

   /** When the app last went to the background. */
   var backgroundTime: Long = 0L

   /**
    * The open-ad flow of the app's start: a cold start unless [isHotStart], with no ad while the
    * permission guide shows. It runs on the main scope, as the foreground flow does.
    */
   fun init(showPermissionGuide: Boolean, isHotStart: Boolean) {
      // Launched rather than called because onAppForeground suspends, so init returns at once.
      AppScopes.appScope().launch(Dispatchers.Main) {
         onAppForeground(showPermissionGuide, isHotStart)
      }
   }

   /** On going to the background, gets the open ad of the next foreground loading. */
   fun checkBackground() {
      preloadAd()
   }

   /**
    * Returns the first failing cold rule, else pass. For example, with coldWaitIntervalMillis
    * 60000 and the last cold show 30000 ms ago it returns cold_wait_internal before the show count
    * is read.
    */
   fun checkColdStartLimit(config: AppOpenAdConfig): AdFailReason {
      val now = System.currentTimeMillis()
      val coldStartAt = AdPreferences.openAdColdStartTime

      if (now - coldStartAt < config.coldWaitIntervalMillis) {
         return AdFailReason.cold_wait_internal
      }

      // 检查冷启动计数
      if (PrefsAdRecord("app_open_ad_cold").getShowCount() >= config.coldMax) {
         return AdFailReason.cold_max
      }

      return AdFailReason.pass
   }

   /**
    * A null config falls back to a new AppOpenAdConfig; the ad is off when insSwitch is false,
    * when AppInfo's channel is in insBlockCountries, or when its channel name is in
    * insBlockChannels.
    */
   fun isAdEnabled(config: AppOpenAdConfig?): Boolean {
      val c = config ?: AppOpenAdConfig()
      if (!c.insSwitch) return false
      if (c.insBlockCountries.contains(AppInfo.getChannel()) || c.insBlockChannels.contains(AppInfo.getChannelName())) {
         return false
      }
      return true
   }

   /**
    * The state is set at once. For 3, 4 and 7 an IO coroutine also sets -1 after 100 ms, so a
    * state emitted within those 100 ms is overwritten too.
    */
   fun emitSplashAction(state: Int) {
      propertyState.value = state
      if (state == 3 || state == 4 || state == 7) {
         // reset the splash action shortly after a final state
         AppScopes.appScope().launch(Dispatchers.IO) {
            delay(100)
            emitSplashAction(-1)
         }
      }
   }

   /**
    * Tries the preferred placement first and falls back to the other; preferExternal is passed
    * negated to getAd. For example, with insFirst and useInsFirst both true it tries the
    * interstitial id, then skipId; with insFirst false it tries skipId, then the interstitial only
    * if useInsFirst is set.
    */
   fun loadOpenAd(
      skipId: String,
      config: AppOpenAdConfig,
      useInsFirst: Boolean,
      preferExternal: Boolean
   ): BaseAd2? {
      return if (config.insFirst && useInsFirst) {
         val (insId, noRatingFlag) = resolveInterstitial(config)
         val highSpec = noRatingFlag || !isHighSpec()
         AdManager.getAd(insId, !preferExternal)
            ?: AdManager.getAd(skipId, !preferExternal)
      } else {
         AdManager.getAd(skipId, !preferExternal)
            ?: (if (useInsFirst) resolveInterstitial(config)
               .let { AdManager.getAd(it.first, !preferExternal) }
            else null)
      }
   }

   fun isHighSpec(): Boolean {
      return highSpecFlag
   }

   /**
    * Maps imagePlacementSwitch to an interstitial placement id plus a flag that is true only for
    * the image placement; a null config uses defaults.
    */
   fun resolveInterstitial(config: AppOpenAdConfig?): Pair<String, Boolean> {
      val c = config ?: AppOpenAdConfig()
      return if (c.imagePlacementSwitch) {
         "open_image_interstitial" to true
      } else {
         "app_open_interstitial" to false
      }
   }

   /**
    * Runs the checks in a fixed order and returns true only when showAdAsync passes or is waiting;
    * every early exit returns false. A first launch goes through the cold-start limit and the cold
    * placement, a later one through the back-ad-free window and the warm or hot placement.
    */
   suspend fun innerOnAppForeground(shouldSkipForback: Boolean, isHotStart: Boolean): Boolean {
      AdManager.logAdAction("[open] onAppForeground")
      if (shouldSkipForback) {
         AdManager.logAdAction("[open] show permission guide ")
         return false
      }
      if (pendingPullUp) {
         reportShowResult(AdFailReason.pull_up)
         return false
      }
      // Both one-shot flags are cleared together, so a single skipped foreground uses up both.
      if (AdPreferences.noOpenAdNextEnter || skipNextForeground) {
         AdPreferences.noOpenAdNextEnter = false
         skipNextForeground = false
         AdManager.logAdAction("[open] return language")
         return false
      }
      val activity = ActivityTracker.currentActivity
      // Either the tracked activity or excludedActivityName being external blocks the show, and
      // both report activity_null.
      if (activity == null || AdManager.isExternalActivity(excludedActivityName) ||
         AdManager.isExternalActivity(activity.javaClass.name)
      ) {
         reportShowResult(AdFailReason.activity_null)
         return false
      }
      // The config is built anew on every foreground.
      val config = AppOpenAdConfig()
      if (isFirstLaunch) {
         lastColdCheckTime = System.currentTimeMillis()
         val limit = checkColdStartLimit(config)
         if (!limit.isPassReason()) {
            reportShowResult(limit)
            return false
         }
         val reason = AdManager.showAdAsync(activity, "app_cold_open_ad", LaunchType.Cold)
         // waiting counts as shown, so onAppForeground emits no finishing splash state for it.
         return reason.isPassReason() || reason == AdFailReason.waiting
      }
      if (skipNextForeground) {
         skipNextForeground = false
         return false
      }
      // For example, with backAdFreeMillis 30000 and the last ad 10000 ms ago, this is reported as
      // back_ad_free.
      if (System.currentTimeMillis() - lastAdShownTime < config.backAdFreeMillis) {
         reportShowResult(AdFailReason.back_ad_free)
         return false
      }
      // isHotStart only picks between Hot and Warm; a first launch always takes the Cold path
      // above.
      val type = if (isHotStart) LaunchType.Hot else LaunchType.Warm
      val reason = AdManager.showAdAsync(activity, "app_open_ad", type)
      return reason.isPassReason() || reason == AdFailReason.waiting
   }

   /**
    * Sends a show-start analytics event and then logs the fail reason, so every blocked attempt is
    * recorded under app_open_ad as started and then rejected.
    */
   fun reportShowResult(reason: AdFailReason) {
      AnalyticsEvents.sendEvent(
         "ad_action", 10,
         "act" to "show",
         "place_id" to "app_open_ad",
         "state" to "start"
      )
      logAdResult("app_open_ad", reason)
      AdManager.logAdAction("[show ad] result app_open_ad $reason")
   }

   /**
    * When no ad was shown on the first launch, pending cold preloads are dropped and the splash
    * gets state 6, then 3 after 2500 ms; a later launch emits 3 at once.
    */
   suspend fun onAppForeground(shouldSkipForback: Boolean, isHotStart: Boolean) {
      val shown = innerOnAppForeground(shouldSkipForback, isHotStart)
      logDebug("onAppForeground $shown", "openSource")
      if (!shown) {
         if (isFirstLaunch) {
            AdManager.removePendingPreloads(listOf("app_cold_open_ad"))
            AppScopes.appScope().launch {
               emitSplashAction(6)
               delay(2500)
               emitSplashAction(3)
            }
         } else {
            emitSplashAction(3)
         }
      }
      isFirstLaunch = false
   }

   /**
    * app_open_ad is always preloaded; the interstitial placement is preloaded only when
    * isAdEnabled passes with default config.
    */
   fun preloadAd() {
      AdManager.preloadAd("app_open_ad")
      if (isAdEnabled(null)) {
         val (id, sensitiveFlag) = resolveInterstitial(AppOpenAdConfig())
         AdManager.preloadAd(id)
      }
   }

   /**
    * The first call, whether from the close callback, the timeout or a failed show, does the work,
    * and later calls return at once. It emits 4 for Hot and 3 otherwise, unregisters and clears
    * the close listener, cancels the job in jobRef, and drops pending cold preloads. After a cold
    * launch it preloads the next ad unless ads are disabled.
    */
   fun onAdClosed(
      closedFlag: Ref.BooleanRef,
      launchType: LaunchType,
      closeCallbackRef: Ref.ObjectRef<AdEventLogger?>,
      jobRef: Ref.ObjectRef<Job?>,
      source: String
   ) {
      if (closedFlag.element) {
         return
      }
      // Set before any other work, so a call arriving during the steps below returns at once.
      closedFlag.element = true
      AdManager.logAdAction("[open] close open ad $source")
      emitSplashAction(if (launchType == LaunchType.Hot) 4 else 3)
      AdManager.removeListener(closeCallbackRef.element)
      closeCallbackRef.element = null
      jobRef.element?.cancel(null)
      AdManager.removePendingPreloads(listOf("app_cold_open_ad"))
      if (launchType == LaunchType.Cold) {
         if (!AdBlockConfig().isAdDisabled()) {
            preloadAd()
         }
      }
   }

   /**
    * Emits 5 for Hot and 2 otherwise, and cancels the job in jobRef. On a cold launch it stamps
    * openAdColdStartTime, which the wait check in checkColdStartLimit reads, raises the
    * app_open_ad_cold count used by the coldMax check, and starts FullscreenAdShowJob on IO.
    */
   fun onOpenAdShow(
      launchType: LaunchType,
      jobRef: Ref.ObjectRef<Job?>,
      placeId: String,
      from: String
   ) {
      emitSplashAction(if (launchType == LaunchType.Hot) 5 else 2)
      jobRef.element?.cancel(null)
      if (launchType == LaunchType.Cold) {
         coldStartShown = true
         AdPreferences.openAdColdStartTime = System.currentTimeMillis()
         val record = PrefsAdRecord("app_open_ad_cold")
         record.resetDailyCounts()
         record.incrementShowCount()
         record.recordShowTime()
         AdManager.logAdAction("[open] cold count :" + PrefsAdRecord("app_open_ad_cold").getShowCount())
         AppScopes.appScope().launch(Dispatchers.IO) { FullscreenAdShowJob(placeId, AdManager.getPlacementRepository()).invokeSuspend() }
      }
      AdManager.logAdAction(
         "[open] show open ad from $from, cold start: $launchType, last cold time " +
            formatDateTime(AdPreferences.openAdColdStartTime)
      )
   }

   /**
    * shownFlag makes a second call return showed. showAd runs later on the main scope, at once for
    * Cold and after 600 ms otherwise, and only for InterstitialAd2 or AppOpenAd2; onOpenAdShow
    * runs right away, before the ad appears. runCatching covers only the emit, the launch call and
    * onOpenAdShow. A throw there closes the flow and returns activity_exception.
    */
   fun showOpenAd(
      shownFlag: Ref.BooleanRef,
      launchType: LaunchType,
      activity: Activity,
      closedFlag: Ref.BooleanRef,
      closeCallbackRef: Ref.ObjectRef<AdEventLogger?>,
      jobRef: Ref.ObjectRef<Job?>,
      placeId: String,
      ad: BaseAd2,
      from: String
   ): AdFailReason {
      if (shownFlag.element) {
         return AdFailReason.showed
      }
      shownFlag.element = true
      val result = runCatching {
         emitSplashAction(if (launchType == LaunchType.Hot) 5 else 2)
         AppScopes.appScope().launch(Dispatchers.Main) {
            // cold start shows at once, other starts wait a moment first
            if (launchType == LaunchType.Cold) {
               if (ad is InterstitialAd2) {
                  ad.showAd(activity)
               } else if (ad is AppOpenAd2) {
                  ad.showAd(activity)
               }
               return@launch
            }
            delay(600)
            if (ad is InterstitialAd2) {
               ad.showAd(activity)
            } else if (ad is AppOpenAd2) {
               ad.showAd(activity)
            }
         }
         onOpenAdShow(launchType, jobRef, placeId, from)
         AdFailReason.pass
      }
      if (result.exceptionOrNull() != null) {
         onAdClosed(closedFlag, launchType, closeCallbackRef, jobRef, "fail")
      }
      return result.getOrDefault(AdFailReason.activity_exception)
   }
}
