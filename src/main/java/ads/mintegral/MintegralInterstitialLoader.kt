/*
 * Starts a Mintegral interstitial load after validating its inputs, and reports each failure as
 * error code 3. The unit id is the slot's unitid. The placement id comes from placementKey, which
 * must be JSON object text holding a non-empty "placement_id". A new handler is built for each
 * load and given a MintegralAdListener, which reports the result later.
 */
package ads.mintegral

import android.content.Context
import app.ads.AppLogger
import app.ads.adapter.AdLoader
import app.ads.adapter.AdLoader.AdLoadListener
import app.ads.adapter.AdSlotConfig
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import org.json.JSONObject

class MintegralInterstitialLoader : AdLoader {

    override fun load(
        context: Context?,
        request: AdSlotConfig?,
        callback: AdLoadListener
    ) {
        if (context == null) {
            callback.onAdError(3, "no ad filled")
            return
        }

        val unitId = request?.unitid
        if (unitId.isNullOrEmpty()) {
            callback.onAdError(3, "no ad filled")
            return
        }
        val placementKey = request?.placementKey
        // Only text starting with "{" is parsed. A parse error is logged and treated as a missing
        // id, so "{bad" ends with the null-request message.
        val json = if (placementKey != null && placementKey.startsWith("{")) {
            try {
                JSONObject(placementKey)
            } catch (e: Exception) {
                AppLogger.log("JsonParser", "parseJson: " + e.localizedMessage)
                null
            }
        } else {
            null
        }
        // optString gives "" for an absent key, and that fails the emptiness check below.
        val placementId = json?.optString("placement_id")
        if (placementId.isNullOrEmpty()) {
            callback.onAdError(3, "adRequest or adUnitId is null")
            return
        }
        val handler = MBNewInterstitialHandler(placementId, unitId)
        handler.setInterstitialVideoListener(MintegralAdListener(handler, request, callback))
        handler.load()
    }
}
