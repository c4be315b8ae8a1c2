/*
 * Kotlin coroutine state for UrlResolver.executeUrlActions. The fields hold the suspended
 * function's locals: the action iterator, the current action and the resolver. On resumption, l
 * stores the delivered value and calls executeUrlActions again with this same continuation.
 */
package app.ads;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import java.util.Iterator;

@DebugMetadata(c = "com.chartboost.sdk.internal.clickthrough.UrlResolver", f = "UrlResolver.kt", l = 71, m = "executeUrlActions")
public final class ExecuteUrlActionsContinuation extends ContinuationImpl {
    public Iterator actions;
    public UrlAction action;
    public final UrlResolver resolver;
    public Object result;
    public int labelBits;
    public UrlResolver urlResolver;
    public ActionStep currentAction;

    /**
     * Under ContinuationImpl, the completion continuation receives the outcome once the resumed
     * work finishes.
     */
    public ExecuteUrlActionsContinuation(final UrlResolver resolver, final Continuation<? super ExecuteUrlActionsContinuation> completion) {
        super(completion);
        this.resolver = resolver;
    }

    @Override
    public final Object l(final Object o) {
        this.result = o;
        // the sign bit marks this call as a resumption
        this.labelBits |= Integer.MIN_VALUE;
        return UrlResolver.executeUrlActions(this.resolver, null, null, this);
    }
}
