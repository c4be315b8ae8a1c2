/*
 * Receives the Vungle SDK's initialization result and settles the loads queued on the adapter. On
 * error it fails every pending callback with code 0 and empties both pending maps. On success it
 * rebuilds a loader for each queued placement's format, runs its load with the matching callback,
 * and then empties the maps.
 */
package ad.vungle

import android.content.Context
import app.ads.CommonUtils
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleError

class VungleInitListener(
    private val adapter: VungleAdapter,
    private val context: Context,
) : InitializationListener {

    override fun onError(vungleError: VungleError) {
        CommonUtils.logLongInfo(
            "VungleAds",
            "sdk init error code: ${vungleError.code}, msg: ${vungleError.errorMessage}"
        )

        adapter.initCallback?.invoke(false)

        adapter.pendingCallbacks.value.forEach { (_, callback) ->
            callback.onAdError(0, "Vungle SDK not initialized")
        }
        adapter.pendingCallbacks.value.clear()
        adapter.pendingPlacements.value.clear()
    }

    override fun onSuccess() {
        CommonUtils.logLongInfo("VungleAds", "sdk init success")

        adapter.initCallback?.invoke(true)

        // Replays the loads that were requested before the SDK finished initializing
        val pendingPlacements = adapter.pendingPlacements.value
        val pendingCallbacks = adapter.pendingCallbacks.value
        pendingPlacements.forEach { (config, formatKey) ->
            val callback = pendingCallbacks[config] ?: return@forEach
            adapter.create("vungle", formatKey)?.load(context, config, callback)
        }
        pendingPlacements.clear()
        pendingCallbacks.clear()
    }
}
