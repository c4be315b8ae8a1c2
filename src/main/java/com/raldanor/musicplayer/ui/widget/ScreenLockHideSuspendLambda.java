/*
 * Coroutine body that, when run, tells a ScreenLockActivity's lock view model to hide, passing
 * null and false. invoke uses h to create a fresh instance bound to the given continuation, then
 * runs l on it. l gets the view model through the static getLockViewModel accessor on each run.
 */
package com.raldanor.musicplayer.ui.widget;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.widget.ScreenLockActivity$onCreate$2$1$1", f = "ScreenLockActivity.kt", l = {}, m = "invokeSuspend")
public final class ScreenLockHideSuspendLambda extends SuspendLambda implements Function2 {
    public final ScreenLockActivity $activity;

    public ScreenLockHideSuspendLambda(ScreenLockActivity screenLockActivity, Continuation<? super ScreenLockHideSuspendLambda> continuation) {
        super(2, continuation);
        this.$activity = screenLockActivity;
    }

    @Override
    public final Continuation<Unit> h(Object value, Continuation<?> continuation) {
        // The value argument is unused; the new instance carries only the captured activity.
        return (Continuation<Unit>) (Continuation) new ScreenLockHideSuspendLambda(this.$activity, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ScreenLockHideSuspendLambda) (Object) h((CoroutineScope) scope, (Continuation) continuation)).l(Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(result);
        // There is no suspension point before or after this call, so the body completes in a
        // single run of l.
        ScreenLockActivity.getLockViewModel(this.$activity).hide(null, false);
        return Unit.a;
    }
}
