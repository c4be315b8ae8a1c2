/*
 * Coroutine body that applies mapper to source and posts the result to liveData. Posting uses
 * postValue, so the body can run on a background dispatcher. create builds a fresh instance
 * carrying the same three values and the new continuation. invoke creates one and runs it at once.
 * invokeSuspend does all the work in a single step with no suspension point.
 */
package app.media2;

import androidx.lifecycle.LiveData;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;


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
public final class MapIoContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<Object, Object> mapper;
    public final LiveData<Object> liveData;
    public final Object source;

    public MapIoContinuation(LiveData<Object> liveData, Function1<Object, Object> mapper, Object source,
                             Continuation<? super MapIoContinuation> continuation) {
        // Arity 2 matches the Function2 (scope, continuation) shape that invoke receives.
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.liveData = liveData;
        this.mapper = mapper;
        this.source = source;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new MapIoContinuation(this.liveData, this.mapper,
            this.source, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call runs a new instance, so no state from an earlier run carries over. Passing
        // Unit starts invokeSuspend from its only step.
        return ((MapIoContinuation) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before the mapper runs. The next
        // statement casts liveData to MutableLiveData, so any other LiveData type throws
        // ClassCastException there.
        ResultKt.throwOnFailure(result);
        ((androidx.lifecycle.MutableLiveData<Object>) this.liveData).postValue(this.mapper.invoke(this.source));
        return Unit.INSTANCE;
    }
}
