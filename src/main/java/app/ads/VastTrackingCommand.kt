/*
 * Passes the message's "event" string to the owner's presenter as a v_2. It logs instead when the
 * message or presenter is absent, and logs any exception.
 */
package app.ads

import com.chartboost.sdk.impl.v_2
import org.json.JSONObject

internal class VastTrackingCommand(private val owner: AdContainer, private val message: JSONObject?) : Function0<Unit> {
    override fun invoke() {
        try {
            // getString throws when the key is missing, so that case reaches the catch below. The
            // null check handles only a null message.
            val vastEvent = message?.getString("event")

            if (vastEvent == null) {
                Logger2.error("Tracking command received but event is missing!", null)
                return
            }

            owner.presenter?.let {
                (it as v_2).x(vastEvent)
            } ?: Logger2.debug("JS->Native Track VAST event message: $vastEvent", null)
        } catch (e: Exception) {
            Logger2.error("Exception while parsing webview VAST tracking", e)
        }
    }
}
