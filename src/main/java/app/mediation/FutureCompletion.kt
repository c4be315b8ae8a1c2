package app.mediation

import deferred.DeferredValue
import futures.Completer
import futures.SafeFuture
import java.util.concurrent.CancellationException

/**
 * Completes [completer] when [future] finishes: with its value, its failure, or by cancelling.
 */
class FutureCompletion(
    @JvmField val completer: Completer<Any?>,
    @JvmField val future: DeferredValue<Any?>
) : (Throwable?) -> Unit {

    override fun invoke(t: Throwable?) {
        val completer: Completer<Any?> = completer
        val future: DeferredValue<Any?> = future
        val completer2: Completer<Any?> = completer
        if (t != null) {
            if (!(t is CancellationException)) {
                completer2.attemptedSetting = true
                val safeFuture: SafeFuture<Any?>? = completer2.future
                if (safeFuture != null && safeFuture.delegate.setException(t)) {
                    completer2.tag = null
                    completer2.future = null
                    completer2.cancellationFuture = null
                }
            } else {
                completer2.attemptedSetting = true
                val safeFuture: SafeFuture<Any?>? = completer2.future
                if (safeFuture != null && safeFuture.delegate.cancel(true)) {
                    completer2.tag = null
                    completer2.future = null
                    completer2.cancellationFuture = null
                }
            }
        } else {
            // Resolve with the completed value.
            val obj: Any? = (future).getCompleted()
            completer2.attemptedSetting = true
            val safeFuture: SafeFuture<Any?>? = completer2.future
            if (safeFuture != null && safeFuture.delegate.set(obj)) {
                completer2.tag = null
                completer2.future = null
                completer2.cancellationFuture = null
            }
        }
    }
}
