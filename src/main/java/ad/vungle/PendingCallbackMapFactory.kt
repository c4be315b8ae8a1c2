/*
 * Each time the shared instance is invoked, it returns a new empty insertion-ordered map from slot
 * config to load listener.
 */
package ad.vungle

import app.ads.adapter.AdLoader
import app.ads.adapter.AdSlotConfig

class PendingCallbackMapFactory : () -> LinkedHashMap<AdSlotConfig, AdLoader.AdLoadListener> {
    override fun invoke(): LinkedHashMap<AdSlotConfig, AdLoader.AdLoadListener> {
        return LinkedHashMap()
    }
    companion object {
        val instance = PendingCallbackMapFactory()
    }
}
