/*
 * Combines a flag and a number into one Boolean that is true only when the flag is set and the
 * number equals 1. invoke2 unpacks the first two arguments, stores them on a fresh instance whose
 * continuation is the third argument, and runs invokeSuspend at once, which never suspends and
 * returns the boxed result.
 */
package account;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function3;

import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.raldanor.base.manager.AccountManager$registerServerToLocalDiffFlow$2", f = "AccountManager.kt", l = {
}, m = "invokeSuspend")
public final class RegisterServerDiffFlow extends SuspendLambda implements Function3 {
    public boolean Z$0;
    // Holds the second argument; with Z$0 true, a value of 1 yields true, while 0 or 2 yield
    // false.
    public int label;

    public RegisterServerDiffFlow(Continuation<? super RegisterServerDiffFlow> continuation2) {
        super(3, continuation2);
    }



    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return invoke2(obj, obj2, obj3);
    }

    public final Object invoke2(Object obj, Object obj2, Object obj3) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        // The value goes through Number.intValue, so a Long is narrowed first; 4294967297L becomes
        // 1 and counts as a match.
        int intValue = ((Number) obj2).intValue();
        RegisterServerDiffFlow registerServerDiffFlow = new RegisterServerDiffFlow((Continuation) obj3);
        registerServerDiffFlow.Z$0 = booleanValue;
        registerServerDiffFlow.label = intValue;
        return registerServerDiffFlow.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return Boolean.valueOf(this.Z$0 && this.label == 1);
    }
}
