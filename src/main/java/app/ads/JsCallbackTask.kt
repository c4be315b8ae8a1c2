/*
 * Holds a JSON message and hands it to the container's JS callback handler only when the task
 * runs.
 */
package app.ads

import org.json.JSONObject

internal class JsCallbackTask(
    private val handler: AdContainer,
    private val message: JSONObject,
) : () -> Unit {
    override fun invoke() {
        handler.handleJsCallback(message)
    }
}
