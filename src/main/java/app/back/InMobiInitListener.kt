/*
 * Logs the InMobi SDK initialization result through AppLogger under the inmobi_sdk tag.
 */
package app.back

import app.ads.AppLogger
import com.inmobi.sdk.SdkInitializationListener

class InMobiInitListener : SdkInitializationListener {
    override fun onInitializationComplete(error: Error?) {
        // A null error becomes the literal text "null", because toString on a null value gives
        // that.
        AppLogger.logLongInfo("inmobi_sdk", error?.message.toString())
    }
}
