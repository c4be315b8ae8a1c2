package ad.vungle

import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig

/**
 * Keeps the loads asked for before the Vungle SDK is initialized, in order, so that
 * VungleInitListener replays them on success or fails them on error.
 */
class MediationEventHandler(private val adapter: VungleAdapter) : VungleAdapter.PendingLoadListener {
    override fun onPendingLoad(config: AdSlotConfig, listener: AdLoader.AdLoadListener, format: String) {
        adapter.pendingPlacements.value[config] = format
        adapter.pendingCallbacks.value[config] = listener
    }
}
