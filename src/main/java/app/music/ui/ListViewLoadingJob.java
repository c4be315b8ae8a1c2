package app.music.ui;

import androidx.compose.runtime.r1_2;
import d0.g0_2;
import gs.x_2;
import ir.a0_2;
import ir.o_2;
import coroutines.d_2;
import nr.a_2;
import coroutines.internal.e_2;
import coroutines.internal.i_2;
import functions.p_2;

/**
 * Copies the value of listState.a() into loadingState once per run, without suspending.
 */
@e_2(c = "com.raldanor.musicplayer.ui.music.MusicListPageKt$ListView$2$2$1", f = "MusicListPage.kt", l = {}, m = "invokeSuspend")
public final class ListViewLoadingJob extends i_2 implements p_2 {
    public final g0_2 listState;
    public final r1_2<Boolean> loadingState;

    public ListViewLoadingJob(g0_2 listState, r1_2<Boolean> r1_2Var, d_2<? super ListViewLoadingJob> continuation) {
        super(continuation, 2);
        this.listState = listState;
        this.loadingState = r1_2Var;
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        // The new job shares the same two state holders, not copies of them.
        return (d_2<a0_2>) (d_2) new ListViewLoadingJob(this.listState, this.loadingState, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object invokeSuspend;
        invokeSuspend = ((ListViewLoadingJob) (Object) h((x_2) obj, (d_2<?>) obj2)).l(a0_2.a);
        return invokeSuspend;
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSuspended;
        coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        this.loadingState.setValue(this.listState.a());
        return a0_2.a;
    }
}
