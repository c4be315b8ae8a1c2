/*
 * Logs a debug message sent from the web view after the container formats it with a fixed prefix.
 * An exception thrown while formatting or logging is logged as an error instead of propagating.
 */
package app.ads

import org.json.JSONObject

internal class WebViewDebugLogTask(
    private val handler: AdContainer,
    private val message: JSONObject,
) : () -> Unit {
    override fun invoke() {
        try {
            val messageText = handler.formatMessage("JS->Native Debug message: ", message)
            Logger.log("Debug message: $messageText", null)
        } catch (exception: Exception) {
            Logger.logError(
                "Exception occurred while parsing the message for webview debug track event",
                exception,
            )
        }
    }
}
