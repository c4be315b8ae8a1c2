/*
 * Ignores flagged and property events and reacts only to plain logged events, treating each one as
 * the ad closing through OpenAdHelper.onAdClosed with the shared refs.
 */
package ads2

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class PassiveAdListener(
    private val flags: Ref.BooleanRef,
    private val placement: LaunchType,
    private val callbacks: Ref.ObjectRef<AdEventLogger?>,
    private val scopeRef: Ref.ObjectRef<Job?>
) : AdEventLogger {

    override fun logEventFlagged(id: String, adId: String?, isReward: Boolean) {}

    override fun setProperty(key: String?, value: String?) {}

    override fun logEvent(id: String?, adId: String?) {
        OpenAdHelper.onAdClosed(flags, placement, callbacks, scopeRef, "close ad")
    }

    override fun key(): String? = null
}
