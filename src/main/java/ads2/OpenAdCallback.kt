/*
 * Turns an ad-close event into the shared open-ad close path: each logEvent call passes its four
 * shared refs to OpenAdHelper.onAdClosed, while the other logger methods do nothing and key
 * returns null.
 */
package ads2

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class OpenAdCallback(
   private val closedFlag: Ref.BooleanRef, private val launchType: LaunchType,
   private val closeCallbackRef: Ref.ObjectRef<AdEventLogger?>,
   private val jobRef: Ref.ObjectRef<Job?>
) : AdEventLogger {
   override fun logEvent(placementId: String, source: String) {
      OpenAdHelper.onAdClosed(
         closedFlag,
         launchType,
         closeCallbackRef,
         jobRef,
         "close ad"
      )
   }

   override fun setProperty(name: String, value: String) {}
   override fun logEventFlagged(placeId: String, eventName: String, flagged: Boolean) {}

   override fun key(): String? {
      return null
   }
}
