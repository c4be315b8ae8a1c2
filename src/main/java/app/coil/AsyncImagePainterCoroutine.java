package app.coil;

import gs.x_2;

import ir.a0_2;
import ir.o_2;

import functions.p_2;

import z.n0_2;

@or.e_2(c = "com.raldanor.base.coil.AsyncImagePainterKt$rememberAsyncImagePainter$1", f = "AsyncImagePainter.kt", l = {}, m = "invokeSuspend")
public final class AsyncImagePainterCoroutine extends or.i_2 implements p_2 {

    public final n0_2 painterState;

    public final ShareTarget shareTarget;

    public AsyncImagePainterCoroutine(n0_2 painterState, ShareTarget shareTarget, mr.d_2<? super AsyncImagePainterCoroutine> continuation) {
        super(continuation, 2);
        this.painterState = painterState;
        this.shareTarget = shareTarget;
    }

    // Returns a fresh instance on each call, so state is never shared between invocations.
    @Override
    public final mr.d_2<a0_2> h(Object obj, mr.d_2<?> continuation) {
        return (mr.d_2<a0_2>) (mr.d_2) new AsyncImagePainterCoroutine(this.painterState, this.shareTarget, (mr.d_2) continuation);
    }

    // Builds that fresh copy and runs its body once with the unit value.
    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AsyncImagePainterCoroutine) (Object) h((x_2) coroutineScope, (mr.d_2) continuation)).l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        // Calls start only when painterState.a() is false and the target is pending. There is no
        // suspension point, so this finishes in one step.
        if (this.painterState.a() || !this.shareTarget.pending) {
            return a0_2.a;
        }
        this.shareTarget.start();
        return a0_2.a;
    }
}
