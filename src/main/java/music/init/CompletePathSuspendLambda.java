package music.init;

import android.content.Context;

import app.context.AppContext;
import app.storage3.StorageUtil;

import ir.a0_2;
import ir.o_2;

import coroutines.internal.e_2;
import coroutines.internal.i_2;

import functions.p_2;

@e_2(c = "com.raldanor.musicplayer.init.XMediaInitializer$generateCompletePath$2", f = "XMediaInitializer.kt", l = {}, m = "invokeSuspend")
public final class CompletePathSuspendLambda extends i_2 implements p_2 {
    public CompletePathSuspendLambda(mr.d_2<? super CompletePathSuspendLambda> continuation) {
        super(continuation, 2);
    }

    @Override
    public final mr.d_2<a0_2> h(Object obj, mr.d_2<?> continuation) {
        return (mr.d_2<a0_2>) (mr.d_2) new CompletePathSuspendLambda((mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        mr.d_2 continuation = (mr.d_2) obj2;
        // Each invoke builds a fresh instance and runs it straight away. The first argument is
        // ignored.
        return new CompletePathSuspendLambda(continuation).l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        StorageUtil storageUtil = StorageUtil.instance;
        Context appContext = AppContext.getAppContext();
        storageUtil.getClass();
        return StorageUtil.getExternalMediaRoots(appContext);
    }
}
