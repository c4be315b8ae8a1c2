package com.raldanor.musicplayer.ui.visualizer.dravovo.view.render;

import gs.x_2;

import ir.a0_2;
import ir.o_2;

import coroutines.d_2;

import coroutines.internal.e_2;
import coroutines.internal.i_2;

import functions.p_2;

@e_2(c = "com.raldanor.musicplayer.ui.visualizer.dravovo.view.render.NativeViewRender$updateData$1$1", f = "NativeViewRender.kt", l = {}, m = "invokeSuspend")
public final class UpdateDataSuspendLambda extends i_2 implements p_2 {
    public final byte[] $buf;
    public final NativeViewRender this$0;

    public UpdateDataSuspendLambda(NativeViewRender nativeViewRender, byte[] buf, d_2<? super UpdateDataSuspendLambda> continuation) {
        super(continuation, 2);
        this.this$0 = nativeViewRender;
        this.$buf = buf;
    }

    @Override
    public final d_2<a0_2> h(Object value, d_2<?> continuation) {
        return (d_2<a0_2>) (d_2) new UpdateDataSuspendLambda(this.this$0, this.$buf, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateDataSuspendLambda) (Object) h((x_2) scope, (d_2) continuation)).l(a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        o_2.b(result);
        NativeViewRender.DravoVoNativeView dravoVoNativeView = this.this$0.nativeView;
        if (dravoVoNativeView != null) {
            dravoVoNativeView.pushData(this.$buf);
        }
        return a0_2.a;
    }
}
