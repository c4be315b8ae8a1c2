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
 * Puts the folder list into its initial state: not refreshing, not loading, showing the empty
 * layout.
 */
@e_2(c = "com.raldanor.musicplayer.ui.music.FolderListViewModel$initData$1$1$1", f = "FolderListViewModel.kt", l = {}, m = "invokeSuspend")
public final class FolderListInitJob extends i_2 implements p_2 {
    public final FolderListViewModel viewModel;

    public FolderListInitJob(FolderListViewModel folderListViewModel, d_2<? super FolderListInitJob> continuation) {
        super(continuation, 2);
        this.viewModel = folderListViewModel;
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        return (d_2<a0_2>) (d_2) new FolderListInitJob(this.viewModel, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object invokeSuspend;
        invokeSuspend = ((FolderListInitJob) (Object) h((x_2) obj, (d_2<?>) obj2)).l(a0_2.a);
        return invokeSuspend;
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSuspended;
        coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        FolderListViewModel folderListViewModel = this.viewModel;
        // Mask 24 keeps refreshEnable and showNetworkError. isPullRefresh and isLoading become
        // false, and showEmptyLayout becomes true.
        ListViewState uiState = ListViewState.copy(folderListViewModel.getUiState(), false, false, true, 24);
        folderListViewModel.uiState.setValue(uiState);
        return a0_2.a;
    }
}
