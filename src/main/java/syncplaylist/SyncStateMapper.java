/*
 * Combines a boolean and a number into one boolean. The result is true only when the incoming flag
 * is true and AccountManager.loggedInState currently holds true. m receives the two values, copies
 * the flag into a new instance and runs l on it, which returns the result.
 */
package syncplaylist;

import account.AccountManager;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.jvm.functions.Function3;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.login.syncplaylist.SyncPlaylistLauncher$registerSyncStateFlow$2", f = "SyncPlaylistLauncher.kt", l = {}, m = "invokeSuspend")
public final class SyncStateMapper extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function3 {
    public boolean Z$0;

    public SyncStateMapper(kotlin.coroutines.Continuation<? super SyncStateMapper> continuation) {
        super(3, continuation);
    }

    @Override
    public final Object m(Object bool, Object num, Object continuation) {
        boolean booleanValue = ((Boolean) bool).booleanValue();
        ((Number) num).intValue();
        SyncStateMapper syncStateMapper = new SyncStateMapper((kotlin.coroutines.Continuation) continuation);
        syncStateMapper.Z$0 = booleanValue;
        return syncStateMapper.l(Unit.a);
    }

    @Override
    public final Object l(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(obj);
        boolean z = false;
        // The login state is read only when the flag is true; a false flag returns false without
        // looking at it.
        if (this.Z$0) {
            z = ((Boolean) AccountManager.loggedInState.getValue()).booleanValue();
        }
        return Boolean.valueOf(z);
    }
}
