/*
 * Waits up to 8 seconds, with a negative duration waiting none, then makes a last attempt at the
 * cold open ad. If loadOpenAd finds one, it is shown through showOpenAd and the result logged;
 * otherwise time_out is logged and the flow is closed through onAdClosed. shownFlag and closedFlag
 * stop a late show or a second close from repeating.
 */
package ads2

import android.app.Activity
import app.ads.control.AppOpenAdConfig
import com.raldanor.ad.AdFailReason
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

suspend fun showOpenAdTimeout(
   durationMs: Long,
   auxConfig: AppOpenAdConfig,
   isHot: Boolean,
   adId: String,
   shownFlag: Ref.BooleanRef,
   launchType: LaunchType,
   activity: Activity,
   closedFlag: Ref.BooleanRef,
   closeCallbackRef: Ref.ObjectRef<AdEventLogger?>,
   jobRef: Ref.ObjectRef<Job?>
) {
   delay(durationMs.coerceIn(0L, 8000L))
   val ad = OpenAdHelper.loadOpenAd("app_cold_open_ad", auxConfig, isHot, true)
   if (ad != null)
      logAdResult(
         adId,
         OpenAdHelper.showOpenAd(
            shownFlag,
            launchType,
            activity,
            closedFlag,
            closeCallbackRef,
            jobRef,
            adId,
            ad,
            "cold time out"
         )
      )
   else {
      logAdResult(adId, AdFailReason.time_out)
      OpenAdHelper.onAdClosed(
         closedFlag,
         launchType,
         closeCallbackRef,
         jobRef,
         "wait finish"
      )
   }
}
