/*
 * When invoked, reports a cache failure for a banner: it wraps the banner in an AdSession with a
 * null first argument and passes it, with CacheError(8), to the listener's onAdCached.
 */
package app.ads

import app.callbacks.AdListener2
import app.core.CacheError
import app.events.AdSession
import com.chartboost.sdk.ads.Banner

class BannerLoadCommand(
    private val banner: Banner,
    private val adLoader: AdListener2
) : () -> Unit {
    override fun invoke() {
        val session = AdSession(
            null,
            banner
        )
        val error =
            CacheError(8)
        adLoader.onAdCached(session, error)
    }
}
