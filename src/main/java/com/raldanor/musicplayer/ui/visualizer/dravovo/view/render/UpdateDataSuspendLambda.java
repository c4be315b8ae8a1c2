/*
 * Coroutine body that hands a captured byte buffer to a NativeViewRender's native view. invoke
 * uses h to build a fresh instance bound to the given continuation, then runs l on it. l reads
 * nativeView and, if it is non-null, calls pushData with the buffer. The body has no suspension
 * point, so one call to l finishes it.
 */
package com.raldanor.musicplayer.ui.visualizer.dravovo.view.render;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.visualizer.dravovo.view.render.NativeViewRender$updateData$1$1", f = "NativeViewRender.kt", l = {}, m = "invokeSuspend")
public final class UpdateDataSuspendLambda extends SuspendLambda implements Function2 {
    // Stores the caller's array reference. Writes to that array after the lambda is created are
    // therefore visible to pushData.
    public final byte[] $buf;
    public final NativeViewRender this$0;

    public UpdateDataSuspendLambda(NativeViewRender nativeViewRender, byte[] buf, Continuation<? super UpdateDataSuspendLambda> continuation) {
        super(2, continuation);
        this.this$0 = nativeViewRender;
        this.$buf = buf;
    }

    @Override
    public final Continuation<Unit> h(Object value, Continuation<?> continuation) {
        // The value argument is ignored; the new instance carries only the captured renderer and
        // buffer.
        return (Continuation<Unit>) (Continuation) new UpdateDataSuspendLambda(this.this$0, this.$buf, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateDataSuspendLambda) (Object) h((CoroutineScope) scope, (Continuation) continuation)).l(Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(result);
        // nativeView is read when the body runs, not when the lambda is created. If the view is
        // null at that moment, the push is skipped and nothing else happens.
        NativeViewRender.DravoVoNativeView dravoVoNativeView = this.this$0.nativeView;
        if (dravoVoNativeView != null) {
            dravoVoNativeView.pushData(this.$buf);
        }
        return Unit.a;
    }
}
