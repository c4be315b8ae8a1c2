package app.music.ui;

import gs.x_2;
import ir.a0_2;
import ir.o_2;
import coroutines.d_2;
import nr.a_2;
import coroutines.internal.e_2;
import coroutines.internal.i_2;
import functions.p_2;

/**
 * Publishes the loading flag captured at construction into the view model's loadingState. The flag
 * is final, so a run never sees a later value.
 */
@e_2(c = "com.raldanor.musicplayer.ui.music.FolderListViewModel$1$1$1", f = "FolderListViewModel.kt", l = {}, m = "invokeSuspend")
public final class FolderListLoadingJob extends i_2 implements p_2 {
    public final boolean loading;
    public final FolderListViewModel viewModel;

    public FolderListLoadingJob(FolderListViewModel folderListViewModel, boolean z8, d_2<? super FolderListLoadingJob> continuation) {
        super(continuation, 2);
        this.viewModel = folderListViewModel;
        this.loading = z8;
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        // The captured flag is carried into the new job unchanged.
        return (d_2<a0_2>) (d_2) new FolderListLoadingJob(this.viewModel, this.loading, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object invokeSuspend;
        invokeSuspend = ((FolderListLoadingJob) (Object) h((x_2) obj, (d_2<?>) obj2)).l(a0_2.a);
        return invokeSuspend;
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSuspended;
        coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        this.viewModel.loadingState.setValue(Boolean.valueOf(this.loading));
        return a0_2.a;
    }
}
