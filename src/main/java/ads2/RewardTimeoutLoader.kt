/*
 * Suspends until AdManager reports a loaded event for the placement, then resumes with true. A
 * temporary listener is registered and the placement is preloaded. The listener is removed on a
 * match or when the coroutine is cancelled, and the method itself never resumes with false.
 */
package ads2

import ads2.AdPlacementTypes
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class RewardTimeoutLoader(private val placementId: String) {
    suspend fun load(): Boolean {
        return suspendCancellableCoroutine { cont ->
            val listener = object : AdEventLogger {
                override fun logEvent(placementId: String?, requestId: String?) {}
                override fun setProperty(placementId: String?, requestId: String?) {}
                override fun logEventFlagged(
                    placeId: String,
                    requestId: String?,
                    isLoaded: Boolean
                ) {
                    // Either the place id or the request id may match the placement. Events whose
                    // isLoaded is false are ignored.
                    if (isLoaded && (placeId == placementId || (requestId != null && requestId == placementId))) {
                        // The listener is removed before resuming, so a repeated loaded event
                        // cannot resume the continuation a second time.
                        AdManager.removeListener(this)
                        cont.resume(true)
                    }
                }

                override fun key(): String? {
                    return null
                }
            }
            // The cancellation handler is installed before registering and preloading, so a cancel
            // at any point removes the listener.
            cont.invokeOnCancellation { AdManager.removeListener(listener) }
            AdManager.addListener(listener)
            AdManager.preloadAd(placementId)
        }
    }
}
