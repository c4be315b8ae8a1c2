/*
 * Connects a coroutine Deferred to a CallbackToFutureAdapter completer. Used as a completion
 * handler, it receives the Deferred's terminal cause and settles the completer's future in the
 * matching way. A null cause means success and sets the completed value. A CancellationException
 * cancels the future, and any other throwable fails it. Each branch marks attemptedSetting before
 * trying, and it clears the completer's tag, future and cancellation future only when the delegate
 * accepts the outcome.
 */
package app.mediation

import kotlinx.coroutines.Deferred
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.SafeFuture
import java.util.concurrent.CancellationException

/**
 * Completes [completer] when [future] finishes: with its value, its failure, or by cancelling.
 */
class FutureCompletion(
    @JvmField val completer: Completer<Any?>,
    @JvmField val future: Deferred<Any?>
) : (Throwable?) -> Unit {

    override fun invoke(t: Throwable?) {
        val completer: Completer<Any?> = completer
        val future: Deferred<Any?> = future
        val completer2: Completer<Any?> = completer
        if (t != null) {
            // Cancellation is split from other failures, so the future ends cancelled rather than
            // failed with the exception.
            if (!(t is CancellationException)) {
                completer2.attemptedSetting = true
                val safeFuture: SafeFuture<Any?>? = completer2.future
                // setException returns false if the future already completed or was cancelled; in
                // that case the completer's fields are left untouched.
                if (safeFuture != null && safeFuture.delegate.setException(t)) {
                    // Once the outcome is recorded, the completer drops its references to the tag
                    // and both futures.
                    completer2.tag = null
                    completer2.future = null
                    completer2.cancellationFuture = null
                }
            } else {
                completer2.attemptedSetting = true
                val safeFuture: SafeFuture<Any?>? = completer2.future
                // cancel(true) also asks to interrupt; it returns false when the delegate has
                // already finished.
                if (safeFuture != null && safeFuture.delegate.cancel(true)) {
                    completer2.tag = null
                    completer2.future = null
                    completer2.cancellationFuture = null
                }
            }
        } else {
            // Resolve with the completed value.
            val obj: Any? = (future).getCompleted()
            // getCompleted() above is valid only because a null cause means the Deferred finished
            // normally; on an unfinished Deferred it would throw.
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
