package com.raldanor.musicplayer.ui.widget;

import gs.x_2;

import ir.a0_2;
import ir.o_2;

import coroutines.d_2;

import coroutines.internal.e_2;
import coroutines.internal.i_2;

import functions.p_2;

@e_2(c = "com.raldanor.musicplayer.ui.widget.ScreenLockActivity$onCreate$2$1$2", f = "ScreenLockActivity.kt", l = {}, m = "invokeSuspend")
public final class ScreenLockRefreshSuspendLambda extends i_2 implements p_2 {
    public final ScreenLockActivity $activity;

    public ScreenLockRefreshSuspendLambda(ScreenLockActivity screenLockActivity, d_2<? super ScreenLockRefreshSuspendLambda> continuation) {
        super(continuation, 2);
        this.$activity = screenLockActivity;
    }

    @Override
    public final d_2<a0_2> h(Object value, d_2<?> continuation) {
        return (d_2<a0_2>) (d_2) new ScreenLockRefreshSuspendLambda(this.$activity, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ScreenLockRefreshSuspendLambda) (Object) h((x_2) scope, (d_2) continuation)).l(a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        o_2.b(result);
        ScreenLockActivity screenLockActivity = this.$activity;
        ScreenLockActivity.getLockViewModel(screenLockActivity).refresh(ScreenLockActivity.getPlayerViewModel(screenLockActivity).getUiState().info, false);
        return a0_2.a;
    }
}
