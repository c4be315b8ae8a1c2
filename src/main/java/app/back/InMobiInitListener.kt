package app.back

import android.view.View
import app.ads.AppLogger
import com.inmobi.sdk.SdkInitializationListener
import com.raldanor.musicplayer.R
import kotlinx.coroutines.CompletedExceptionally
import coroutines.CompletedWithCancellation
import coroutines.ContextUpdate
import kotlinx.coroutines.ThreadLocalEventLoop
import flows.ArrayFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.Symbol
import internals.noThreadElements
import internals.restoreThreadContext
import internals.updateThreadContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import operators.CombineBlock
import operators.ContinuationHolder

class InMobiInitListener : SdkInitializationListener {
    /**
     * Logged on success too; a null error is logged as the string "null".
     */
    override fun onInitializationComplete(error: Error?) {
        AppLogger.logLongInfo("inmobi_sdk", error?.message.toString())
    }

    companion object {
        @JvmField
        val UNDEFINED = Symbol("UNDEFINED")

        @JvmField
        val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

        /**
         * Runs a [CombineBlock] over [flows] in a new scope; returns [COROUTINE_SUSPENDED]
         * when that block suspends, otherwise [Unit].
         */
        @JvmStatic
        fun combineFlows(
            continuation: Continuation<Unit>,
            arrayFactory: ArrayFactory,
            transform: Function3<*, *, *, *>,
            collector: FlowCollector<*>,
            flows: Array<Flow<*>>
        ): Any? {
            val block = CombineBlock(null, arrayFactory, transform, collector, flows)
            // The holder carries the caller's continuation and context, so the block runs in a
            // scope bound to the caller.
            val holder = ContinuationHolder(continuation, continuation.context)
            val outcome = androidx.appcompat.widget.l_2.M(holder, holder, block)
            // Suspension is returned unchanged so the caller suspends too; any other result
            // becomes Unit.
            if (outcome === COROUTINE_SUSPENDED) {
                return outcome
            }
            return Unit
        }

        /**
         * Resumes [continuation] with [result]. A [DispatchedContinuation] is handed to its
         * dispatcher when one is needed, otherwise it runs on the thread's event loop.
         */
        @JvmStatic
        @OptIn(InternalCoroutinesApi::class)
        fun <T> resumeCancellable(
            continuation: Continuation<T>,
            result: Result<T>,
            onCancellation: ((Throwable) -> Unit)?
        ) {
            if (continuation is DispatchedContinuation<T>) {
                val dispatched = continuation
                val exception = result.exceptionOrNull()
                // The stored state is the plain value, the value paired with onCancellation, or
                // the exception wrapped as a completed-exceptionally state.
                val state: Any? = if (exception == null) {
                    val value = result.getOrNull()
                    if (onCancellation != null) {
                        CompletedWithCancellation(value, onCancellation)
                    } else {
                        value
                    }
                } else {
                    CompletedExceptionally(false, exception)
                }
                val inner = dispatched.continuation
                val dispatcher = dispatched.dispatcher
                // State and mode are stored before dispatch because the dispatched task reads them
                // only when it runs.
                if (dispatcher.isDispatchNeeded()) {
                    dispatched.state = state
                    dispatched.resumeMode = 1
                    dispatcher.dispatch(dispatched.context, dispatched)
                } else {
                    val eventLoop = ThreadLocalEventLoop.eventLoop()
                    // An active unconfined loop on this thread queues the resume instead of
                    // nesting it, keeping the stack depth bounded.
                    if (eventLoop.isUnconfinedLoopActive()) {
                        dispatched.state = state
                        dispatched.resumeMode = 1
                        eventLoop.dispatchUnconfined(dispatched)
                    } else {
                        // The use count is raised before running inline and lowered on every exit
                        // path, including when a fatal error is rethrown.
                        eventLoop.incrementUseCount(true)
                        try {
                            var cancelled = false
                            val job = dispatched.context[Job]
                            // An inactive job resumes with its cancellation exception instead of
                            // the result, and cancelCompletedResult receives the pending state.
                            if (job != null && !job.isActive) {
                                val cause = job.getCancellationException()
                                dispatched.cancelCompletedResult(state, cause)
                                dispatched.resumeWith(Result.failure(cause))
                                cancelled = true
                            }
                            if (!cancelled) {
                                val context = inner.context
                                // The inner continuation's thread context is installed for the
                                // resume and restored afterwards, unless the undispatched
                                // completion keeps that restore for itself.
                                val oldValue = updateThreadContext(context, dispatched.countOrElement)
                                val undispatched = if (oldValue !== noThreadElements) {
                                    ContextUpdate.updateUndispatchedCompletion(inner, context, oldValue)
                                } else {
                                    null
                                }
                                try {
                                    inner.resumeWith(result)
                                } finally {
                                    if (undispatched == null || undispatched.clearThreadContext()) {
                                        restoreThreadContext(context, oldValue)
                                    }
                                }
                            }
                            // drain the queued unconfined tasks
                            while (eventLoop.processUnconfinedEvent()) {
                            }
                        } catch (failure: Throwable) {
                            // A failure from the resume or the drain goes to handleFatalException;
                            // only if that throws is the count lowered before rethrowing.
                            try {
                                dispatched.handleFatalException(failure, null)
                            } catch (fatal: Throwable) {
                                eventLoop.decrementUseCount(true)
                                throw fatal
                            }
                        }
                        eventLoop.decrementUseCount(true)
                    }
                }
            } else {
                // Any other continuation resumes directly on the calling thread, and
                // onCancellation is ignored.
                continuation.resumeWith(result)
            }
        }

        @JvmStatic
        fun setViewTreeOnBackPressedDispatcherOwner(
            view: View,
            onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner
        ) {
            // Stores the owner under the same tag that OwnerTagFunction reads back.
            view.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner)
        }
    }
}
