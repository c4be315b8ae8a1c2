/*
 * Delivers the last ad of a parallel load batch to a callback, or caches it when the batch's
 * request token no longer matches the loader's current request id.
 */
package app.bootstrap

import ad.loader.AdLoaderParallel
import android.os.SystemClock
import app.ads.adapter.AdSlotConfig
import app.ads4.BaseAd2

class BatchRunnable(
    private val owner: Any?,
    private val index: Int,
    private val adSlotConfig: Any,
    private val parallelAdLoader: Any,
    private val callback: Any,
    private val type: Int
) : Runnable {
    override fun run() {
        // Every type value takes the same branch, so the type field does not change the behavior
        // here.
        when (type) {
            // Type 0 was an InMobi-internal view callback that R8 merged here.
            else -> {
                val allAds = owner as List<*>?
                val adRequest = adSlotConfig as AdSlotConfig
                val adLoader = parallelAdLoader as AdLoaderParallel
                @Suppress("UNCHECKED_CAST")
                val onAdReady = callback as (BaseAd2?) -> Unit
                // Only the last element is used, and a null or empty list gives a null ad, which
                // is still passed to the callback when the tokens match.
                val currentAd = allAds?.lastOrNull() as BaseAd2?
                currentAd?.setOption("request_index", index.toString())
                // When the tokens differ, a non-null ad is stored under its index, for example
                // index 2 maps to the ad paired with the milliseconds since boot at arrival.
                if (adRequest.requestToken == adLoader.requestId) {
                    // Deliver the current ad
                    onAdReady.invoke(currentAd)
                } else if (currentAd != null) {
                    // Cache the ad together with the time it arrived
                    adLoader.adCache.put(index, Pair(currentAd, SystemClock.elapsedRealtime()))
                }
            }
        }
    }
}
