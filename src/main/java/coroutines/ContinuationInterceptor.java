/*
 * A coroutine context element that wraps a ContinuationImpl into an InterceptedContinuation and is
 * later handed continuations to release. Key.INSTANCE is the context key for this element.
 */
package coroutines;

import dispatch.InterceptedContinuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface ContinuationInterceptor extends CoroutineContext.Element {
    /**
     * Set from computeInitialValue, which returns 0.
     */
    final public static int initialValue = computeInitialValue();

    static int computeInitialValue() {
        return 0;
    }

    InterceptedContinuation interceptContinuation(ContinuationImpl coroutineContinuation);

    void releaseContinuation(Continuation2<?> continuation2);

    public static final class Key implements CoroutineContext.Key<ContinuationInterceptor> {
        public static final ContinuationInterceptor.Key INSTANCE = new ContinuationInterceptor.Key();
    }
}
