/*
 * Coroutine body that starts the share target when its pending flag is set, unless
 * painterState.a() returns true. invoke asks h for a fresh instance bound to the new continuation
 * and runs that instance's l with Unit. l never suspends, so each run finishes in one step and
 * returns Unit.
 */
package app.coil;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import z.n0_2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.base.coil.AsyncImagePainterKt$rememberAsyncImagePainter$1", f = "AsyncImagePainter.kt", l = {}, m = "invokeSuspend")
public final class AsyncImagePainterCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2 {

    public final n0_2 painterState;

    public final ShareTarget shareTarget;

    public AsyncImagePainterCoroutine(n0_2 painterState, ShareTarget shareTarget, kotlin.coroutines.Continuation<? super AsyncImagePainterCoroutine> continuation) {
        super(2, continuation);
        this.painterState = painterState;
        this.shareTarget = shareTarget;
    }

    @Override
    public final kotlin.coroutines.Continuation<Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        // Each run gets its own copy holding the same painter state and share target.
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new AsyncImagePainterCoroutine(this.painterState, this.shareTarget, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AsyncImagePainterCoroutine) (Object) h((CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).l(Unit.a);
    }

    @Override
    public final Object l(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(obj);
        // Nothing starts when painterState.a() is true or pending is false; only a() false with
        // pending true reaches start.
        if (this.painterState.a() || !this.shareTarget.pending) {
            return Unit.a;
        }
        this.shareTarget.start();
        return Unit.a;
    }
}
