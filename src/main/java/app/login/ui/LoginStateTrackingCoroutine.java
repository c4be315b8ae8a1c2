/*
 * Logs an account_set analytics event whose value is in or out, taken from a shared Compose
 * boolean state, as a coroutine body that never suspends.
 */
package app.login.ui;

import androidx.compose.runtime.MutableState;

import app.util.AnalyticsEvents;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

@DebugMetadata(c = "com.raldanor.login.ui.LoginMainPageKt$LoginMainPage$2$1", f = "LoginMainPage.kt", l = {}, m = "invokeSuspend")
public final class LoginStateTrackingCoroutine extends SuspendLambda implements Function2 {
    // This is read when the body runs, not when the coroutine is created, so the logged value is
    // the state at that moment.
    public final MutableState<Boolean> accountState;

    public LoginStateTrackingCoroutine(MutableState<Boolean> canonicalizer, Continuation<? super LoginStateTrackingCoroutine> continuation) {
        super(2, continuation);
        this.accountState = canonicalizer;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Passes the same state holder to the new instance, so every run reads the current shared
        // value.
        return new LoginStateTrackingCoroutine(accountState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoginStateTrackingCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object a) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(a);
        // True maps to "in" and false to "out". getValue() is unboxed, so the state must hold a
        // non-null Boolean or this line throws. The remaining arguments are passed as given.
        AnalyticsEvents.logEvent(AnalyticsEvents.instance, "account_set", accountState.getValue().booleanValue() ? "in" : "out", null, null, null, null, null, 508);
        return Unit.INSTANCE;
    }
}
