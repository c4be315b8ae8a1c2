/*
 * Handles the page's onProgress bridge call by reading a progress field from the JSON payload,
 * logging it and forwarding it to the view model's callback.
 */
package game.ui

import com.raldanor.game.GameDataManager
import org.json.JSONObject

class ProgressBridgeCallback(
    private val callback: (Int) -> Unit
) : webbridge.WebBridgeHandler {
    override fun handle(data: String, responder: webbridge.WebBridgeCallback) {
        runCatching {
            val b = callback
            // optInt gives 0 for a missing field, and {"progress":150} becomes 100. Malformed JSON
            // is swallowed by runCatching, so nothing is forwarded.
            val coerced = JSONObject(data).optInt("progress").coerceIn(0, 100)
            GameDataManager.gameList
            GameDataManager.trackGameEvent("[webView] call progress $coerced")
            b(coerced)
        }
    }
}
