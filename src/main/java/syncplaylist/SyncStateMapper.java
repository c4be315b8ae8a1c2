package syncplaylist;

import account.AccountManager;

import ir.a0_2;
import ir.o_2;

import functions.q_2;

@or.e_2(c = "com.raldanor.login.syncplaylist.SyncPlaylistLauncher$registerSyncStateFlow$2", f = "SyncPlaylistLauncher.kt", l = {}, m = "invokeSuspend")
public final class SyncStateMapper extends or.i_2 implements q_2 {
    public boolean Z$0;

    public SyncStateMapper(mr.d_2<? super SyncStateMapper> continuation) {
        super(continuation, 3);
    }

    @Override
    public final Object m(Object bool, Object num, Object continuation) {
        boolean booleanValue = ((Boolean) bool).booleanValue();
        ((Number) num).intValue();
        SyncStateMapper syncStateMapper = new SyncStateMapper((mr.d_2) continuation);
        syncStateMapper.Z$0 = booleanValue;
        return syncStateMapper.l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        boolean z = false;
        // The result is true only when the first value is true and the account is logged in.
        // Otherwise it is false.
        if (this.Z$0) {
            z = ((Boolean) AccountManager.loggedInState.getValue()).booleanValue();
        }
        return Boolean.valueOf(z);
    }
}
