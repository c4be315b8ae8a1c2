/*
 * The shared instance returns a new empty insertion-ordered map from slot config to the format key
 * used to rebuild a loader.
 */
package ad.vungle

import app.ads.adapter.AdSlotConfig

class PendingPlacementMapFactory : () -> LinkedHashMap<AdSlotConfig, String> {
    override fun invoke(): LinkedHashMap<AdSlotConfig, String> {
        return LinkedHashMap()
    }
    companion object {
        val instance = PendingPlacementMapFactory()
    }
}
