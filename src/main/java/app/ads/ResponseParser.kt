/*
 * Deferred action that parses the stored JSON and hands the result to the session's listener, cast
 * to v_2; it does nothing when no listener is set.
 */
package app.ads

import com.chartboost.sdk.impl.v_2
import org.json.JSONObject

class ResponseParser(
    private val session: ListViewModel,
    private val json: JSONObject
) : Function0<Unit> {
    override fun invoke() {
        session.listener?.let {
            val parsed = JsonResponseParser.parseResponse(json)
            (it as v_2).o(parsed)
        }
    }
}
