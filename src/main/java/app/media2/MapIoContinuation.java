package app.media2;

import androidx.lifecycle.LiveData;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
    c = "com.raldanor.ta.utils.MediaDataExtKt$mapIO$1$1",
    f = "MediaDataExt.kt",
    l = {},
    m = "invokeSuspend"
)
public final class MapIoContinuation extends SuspendLambda implements Function2 {
    public final Function1<Object, Object> mapper;
    public final LiveData<Object> liveData;
    public final Object source;

    public MapIoContinuation(LiveData<Object> liveData, Function1<Object, Object> mapper, Object source,
                             Continuation<? super MapIoContinuation> continuation) {
        // 2 is the arity of invoke.
        super(continuation, 2);
        this.liveData = liveData;
        this.mapper = mapper;
        this.source = source;
    }

    @Override
    public final Continuation<Unit> h(Object obj, Continuation<?> continuation) {
        // Each call makes a fresh instance with the same captured values, so the body can run
        // again.
        return (Continuation<Unit>) (Continuation) new MapIoContinuation(this.liveData, this.mapper,
            this.source, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Binds a new instance and runs its body at once with the unit value.
        return ((MapIoContinuation) (Object) h((CoroutineScope) obj, (Continuation) obj2)).l(Unit.a);
    }

    @Override
    public final Object l(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(obj);
        // The body never suspends: it finishes in this one call and returns unit.
        this.liveData.l(this.mapper.invoke(this.source));
        return Unit.a;
    }
}
