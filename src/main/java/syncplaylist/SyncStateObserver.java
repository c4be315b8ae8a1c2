/*
 * Reacts to each boolean it is handed: it starts a playlist sync through
 * SyncPlaylistLauncher.performSyncPlaylist when the value is true and does nothing when it is
 * false. invoke first has h create a new instance carrying the value in Z$0, then runs l on that
 * instance. Each value is thus handled on its own object.
 */
package syncplaylist;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.login.syncplaylist.SyncPlaylistLauncher$registerSyncStateFlow$3", f = "SyncPlaylistLauncher.kt", l = {}, m = "invokeSuspend")
public final class SyncStateObserver extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2 {
    public boolean Z$0;

    public SyncStateObserver(kotlin.coroutines.Continuation<? super SyncStateObserver> continuation) {
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        SyncStateObserver syncStateObserver = new SyncStateObserver((kotlin.coroutines.Continuation) continuation);
        // The value is unboxed here and in invoke, so a null value throws before l runs.
        syncStateObserver.Z$0 = ((Boolean) obj).booleanValue();
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) syncStateObserver;
    }

    @Override
    public final Object invoke(Object bool, Object continuation) {
        return ((SyncStateObserver) (Object) h(Boolean.valueOf(((Boolean) bool).booleanValue()), (kotlin.coroutines.Continuation) continuation)).l(Unit.a);
    }

    @Override
    public final Object l(Object obj) {
        boolean z = this.Z$0;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(obj);
        // Only a true value starts the sync; every call returns the same Unit result either way.
        if (z) {
            SyncPlaylistLauncher.performSyncPlaylist();
        }
        return Unit.a;
    }
}
