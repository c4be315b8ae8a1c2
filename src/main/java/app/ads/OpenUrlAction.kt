/*
 * A deferred action that opens an ad's URL. Invoking it converts the stored JSON payload to a URL
 * with ResponseParser2 and hands the URL to the controller's impression for opening.
 */
package app.ads

import android.content.ActivityNotFoundException
import org.json.JSONObject

public class OpenUrlAction(controller: AdContainer, url: JSONObject) : Function0<Unit> {
  val controller: AdContainer
  val payload: JSONObject

  init {
    this.controller = controller
    payload = url
  }

  /**
   * Exceptions are logged through AdLogger and not rethrown, so they do not reach the caller of
   * invoke.
   */
  override fun invoke() {
    try {
      val impression = controller.impressionInterface
      if (impression != null) {
        val url = ResponseParser2.parseResponse(payload)
        (impression as com.chartboost.sdk.impl.v_2).q?.let { request ->
          request.b.f(url)
        }
      } else {
        AdLogger.logMessage("Impression interface is missing in openUrl", null)
      }
    } catch (e: ActivityNotFoundException) {
      AdLogger.logException("ActivityNotFoundException occured when opening a url in a browser", e)
    } catch (e: Exception) {
      AdLogger.logException("Exception while opening a browser view with MRAID url", e)
    }
  }
}
