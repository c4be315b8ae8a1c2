/*
 * Runnable that resumes one cancellable continuation with Unit.a when it runs.
 */
package coroutine.dispatch;

import kotlinx.coroutines.CancellableContinuation;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class ResumeTask implements Runnable {
    public final CancellableContinuation continuation;
    public final HandlerContext dispatcher;

    public ResumeTask(CancellableContinuationImpl continuation, HandlerContext dispatcher) {
        this.continuation = continuation;
        this.dispatcher = dispatcher;
    }

    /**
     * resumeUndispatched receives the dispatcher so that, if it is the continuation's own
     * dispatcher, the resume runs right here instead of being dispatched again.
     */
    @Override
    public void run() {
        continuation.resumeUndispatched(dispatcher, Unit.a);
    }
}
