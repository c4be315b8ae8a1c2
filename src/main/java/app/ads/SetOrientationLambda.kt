/*
 * Applies an orientation command from JSON to the container's impression, passing whether the
 * orientation may change and which orientation to force.
 */
package app.ads

import com.chartboost.sdk.impl.v_2
import org.json.JSONObject

internal class SetOrientationLambda(
    private val impressionOwner: AdContainer, private val params: JSONObject?
) : Function0<Unit> {
    override fun invoke() {
        impressionOwner.let {
            try {
                // A null params object or a missing key falls back to allowing changes and forcing
                // "none".
                val shouldAllowOrientationChange =
                    params?.optBoolean("allowOrientationChange", true) ?: true
                val forceOrientation: String = params?.optString("forceOrientation", "none")
                    ?: "none"

                (it.impression as v_2?)?.i(shouldAllowOrientationChange, forceOrientation)
                    ?: Logger2.debug("Impression interface is missing in setOrientation", null)
            } catch (e: Exception) {
                // Any exception, including a failed cast when the impression is not a v_2, is
                // logged here rather than thrown.
                Logger2.error("Invalid set orientation command", null)
            }
        }
    }
}
