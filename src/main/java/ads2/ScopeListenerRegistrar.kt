/*
 * Registers an ad listener that lasts as long as the calling coroutine. register() never resumes,
 * so it suspends until cancelled, and then the listener is removed. A null or empty scope accepts
 * every event. Otherwise an event passes only if the scope matches its placement id or request id.
 * Each of the three events forwards the request id, or the placement id when the request id is
 * null, to its own callback: logEvent to onClose, logEventFlagged to onEvent with the loaded flag,
 * and setProperty to onDismiss.
 */
package ads2

import ads2.AdPlacementTypes
import app.compose.logInfoIfEnabled
import kotlinx.coroutines.suspendCancellableCoroutine

class ScopeListenerRegistrar(
    private val scope: String?,
    private val onEvent: ((String, Boolean) -> Unit)?,
    private val onClose: ((String?) -> Unit)?,
    private val onDismiss: ((String?) -> Unit)?
) {
    suspend fun register() {
        suspendCancellableCoroutine<Unit> { cont ->
            val listener = object : AdEventLogger {
                override fun logEvent(placementId: String?, requestId: String?) {
                    // A null request id is matched as an empty string.
                    if (scope.isNullOrEmpty() || AdPlacementTypes.matches(scope, placementId) || AdPlacementTypes.matches(
                            scope,
                            requestId ?: ""
                        )
                    ) {
                        onClose?.invoke(requestId ?: placementId)
                    }
                }

                override fun logEventFlagged(
                    placeId: String,
                    requestId: String?,
                    isLoaded: Boolean
                ) {
                    if (scope.isNullOrEmpty() || AdPlacementTypes.matches(scope, placeId) || AdPlacementTypes.matches(
                            scope,
                            requestId ?: ""
                        )
                    ) {
                        // A null onEvent makes a matching event a no-op.
                        onEvent?.invoke(requestId ?: placeId, isLoaded)
                    }
                }

                override fun setProperty(placementId: String?, requestId: String?) {
                    if (scope.isNullOrEmpty() || AdPlacementTypes.matches(scope, placementId) || AdPlacementTypes.matches(
                            scope,
                            requestId ?: ""
                        )
                    ) {
                        onDismiss?.invoke(requestId ?: placementId)
                    }
                }

                override fun key(): String? {
                    return null
                }
            }
            // Cancelling the coroutine that called register is the only way this listener is
            // removed. The removal is logged first.
            cont.invokeOnCancellation {
                logInfoIfEnabled("remove scope listener $scope", "ad_listener")
                AdManager.removeListener(listener)
            }
            // The handler is installed before adding the listener, so cancellation cannot leave
            // the listener registered.
            AdManager.addListener(listener)
            logInfoIfEnabled("add scope listener $scope", "ad_listener")
        }
    }
}
