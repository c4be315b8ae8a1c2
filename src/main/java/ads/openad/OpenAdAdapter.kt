/*
 * Starts a Pangle app-open load whose result reaches the listener through AppOpenLoadCallback,
 * which wraps a PangleAppOpenAd built before the request.
 */
package ads.openad

import android.content.Context
import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest
import pangle.AppOpenLoadCallback
import pangle.PangleAppOpenAd

/** Loads a Pangle app-open ad for the slot's unit id. */
class OpenAdAdapter : AdLoader {
    override fun load(context: Context?, config: AdSlotConfig?, listener: AdLoader.AdLoadListener?) {
        val unitId = config?.adNetworkName
        // Without a context or a non-empty adNetworkName, no request is made and the listener gets
        // code 3.
        if (context == null || unitId.isNullOrEmpty()) {
            listener?.onAdError(3, "no ad filled")
            return
        }
        PAGAppOpenAd.loadAd(unitId, PAGAppOpenRequest(), AppOpenLoadCallback(PangleAppOpenAd(context, unitId, config, listener)))
    }
}
