package syncplaylist;

import ir.a0_2;
import ir.o_2;

import functions.p_2;

@or.e_2(c = "com.raldanor.login.syncplaylist.SyncPlaylistLauncher$registerSyncStateFlow$3", f = "SyncPlaylistLauncher.kt", l = {}, m = "invokeSuspend")
public final class SyncStateObserver extends or.i_2 implements p_2 {
    public boolean Z$0;

    public SyncStateObserver(mr.d_2<? super SyncStateObserver> continuation) {
        super(continuation, 2);
    }

    @Override
    public final mr.d_2<a0_2> h(Object obj, mr.d_2<?> continuation) {
        // Each emission gets a fresh instance that holds its own value, so separate invocations do
        // not share state.
        SyncStateObserver syncStateObserver = new SyncStateObserver((mr.d_2) continuation);
        syncStateObserver.Z$0 = ((Boolean) obj).booleanValue();
        return (mr.d_2<a0_2>) (mr.d_2) syncStateObserver;
    }

    @Override
    public final Object invoke(Object bool, Object continuation) {
        return ((SyncStateObserver) (Object) h(Boolean.valueOf(((Boolean) bool).booleanValue()), (mr.d_2) continuation)).l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        boolean z = this.Z$0;
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        // A sync runs only on true emissions. False emissions finish with no effect.
        if (z) {
            SyncPlaylistLauncher.performSyncPlaylist();
        }
        return a0_2.a;
    }
}
