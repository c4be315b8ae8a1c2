package app.home;

import com.raldanor.musicplayer.db.BaseDatabase;

import ir.a0_2;
import ir.o_2;

import coroutines.d_2;

import nr.a_2;

import coroutines.internal.e_2;
import coroutines.internal.i_2;

import functions.p_2;

/**
 * Clears all videoConvertDao rows. There is no suspension point, so the call blocks whatever
 * thread runs this task.
 */
@e_2(c = "com.raldanor.musicplayer.ui.home.SearchViewModel$deleteHistory$1", f = "SearchViewModel.kt", l = {}, m = "invokeSuspend")
public final class DeleteHistoryTask extends i_2 implements p_2 {
    public DeleteHistoryTask(d_2<? super DeleteHistoryTask> continuation) {
        super(continuation, 2);
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        return (d_2) new DeleteHistoryTask((d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return new DeleteHistoryTask((d_2) continuation).l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        // Any failure, including Errors, is caught and handed to o_2.a. The task still returns
        // normally, so callers never see the exception.
        try {
            BaseDatabase.instance.videoConvertDao().deleteAll();
        } catch (Throwable th) {
            o_2.a(th);
        }
        return a0_2.a;
    }
}
