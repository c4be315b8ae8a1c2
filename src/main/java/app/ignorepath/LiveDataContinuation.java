/*
 * Runs as a coroutine body whose only work is to call refresh on the captured MediaStats, so the
 * refresh happens in whatever scope the lambda is launched in. create makes a new instance holding
 * the same MediaStats, and invoke creates one and runs its body straight away.
 */
package app.ignorepath;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.raldanor.ta.config.IgnorePathConfig$liveData$1", f = "IgnorePathConfig.kt", l = {}, m = "invokeSuspend")
public final class LiveDataContinuation extends SuspendLambda implements Function2 {
    public final MediaStats repository;

    public LiveDataContinuation(MediaStats mediaStats, Continuation<? super LiveDataContinuation> continuation) {
        super(2, continuation);
        this.repository = mediaStats;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LiveDataContinuation(this.repository, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LiveDataContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before refresh is reached.
        ResultKt.throwOnFailure(obj);
        // Nothing from refresh is passed back, and a normal return always yields Unit.
        this.repository.refresh();
        return Unit.INSTANCE;
    }
}
