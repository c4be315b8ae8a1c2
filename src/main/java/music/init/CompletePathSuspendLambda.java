/*
 * Suspend lambda of two parameters whose body returns the external media roots for the application
 * context from StorageUtil. invoke makes a fresh instance bound to the given continuation and runs
 * its body at once, while h makes the same instance without running it. The body has no suspension
 * point, so its result comes back directly.
 */
package music.init;

import android.content.Context;

import app.context.AppContext;
import app.storage3.StorageUtil;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.init.XMediaInitializer$generateCompletePath$2", f = "XMediaInitializer.kt", l = {}, m = "invokeSuspend")
public final class CompletePathSuspendLambda extends SuspendLambda implements Function2 {
    public CompletePathSuspendLambda(kotlin.coroutines.Continuation<? super CompletePathSuspendLambda> continuation) {
        super(2, continuation);
    }

    // obj, the first argument, is ignored; only the continuation is carried into the new instance.
    @Override
    public final kotlin.coroutines.Continuation<Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new CompletePathSuspendLambda((kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        return new CompletePathSuspendLambda(continuation).l(Unit.a);
    }

    @Override
    public final Object l(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(obj);
        StorageUtil storageUtil = StorageUtil.instance;
        Context appContext = AppContext.getAppContext();
        storageUtil.getClass();
        return StorageUtil.getExternalMediaRoots(appContext);
    }
}
