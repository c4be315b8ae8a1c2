package coroutine.dispatch;

import gs.g_2;

import ir.a0_2;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class ResumeTask implements Runnable {
    public final g_2 continuation;
    public final HandlerContext dispatcher;

    public ResumeTask(CancellableContinuationImpl continuation, HandlerContext dispatcher) {
        this.continuation = continuation;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        // Resumes on the current thread, with this dispatcher treated as already running, so no
        // second dispatch is posted.
        continuation.resumeUndispatched(dispatcher, a0_2.a);
    }
}
