/*
 * Runs as a one-shot coroutine body that asks SyncPlaylistLauncher for a sync with the flag true;
 * it never suspends and finishes with Unit.
 */
package app.login.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import syncplaylist.SyncPlaylistLauncher;

@DebugMetadata(c = "com.raldanor.login.ui.LoginMainPageKt$LoginMainPage$5", f = "LoginMainPage.kt", l = {}, m = "invokeSuspend")
public final class LoginPageEffectCoroutine extends SuspendLambda implements Function2 {
    public LoginPageEffectCoroutine(Continuation<? super LoginPageEffectCoroutine> continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return new LoginPageEffectCoroutine(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoginPageEffectCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object a) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows if the coroutine was resumed with a failure, so the sync is requested only on a
        // normal start.
        ResultKt.throwOnFailure(a);
        SyncPlaylistLauncher.requestSync(true);
        return Unit.INSTANCE;
    }
}
