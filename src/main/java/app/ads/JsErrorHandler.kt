/*
 * Handles a JavaScript error report for an ad container. It always logs the message as a warning
 * first. If the container has a presenter, it may call q() on the presenter's viewport and then
 * logs the message as an error.
 */
package app.ads

import com.chartboost.sdk.impl.g2_2
import com.chartboost.sdk.impl.v_2
import org.json.JSONObject

class JsErrorHandler(
    private val impression: AdContainer,
    private val message: JSONObject
) : () -> Unit {
    override fun invoke() {
        Logger2.warn("Javascript Error occurred $message", null)
        try {
            val presenter = impression.presenter
            if (presenter != null) {
                // The cast assumes the presenter is a v_2, and any other type throws
                // ClassCastException into the catch below.
                val viewport = (presenter as v_2).q
                if (viewport != null && viewport.k() && viewport.a.m == g2_2.c_2.f) {
                    viewport.q()
                }
                AdContainer.logError("JS->Native Error message: ", message)
            } else {
                Logger2.warn("Impression interface is missing in error", null)
            }
        } catch (exception: Exception) {
            Logger2.error("Error message is empty", null)
        }
    }
}
