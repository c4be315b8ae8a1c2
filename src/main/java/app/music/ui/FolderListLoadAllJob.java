package app.music.ui;

import a1.v_2;
import gs.x_2;
import ir.a0_2;
import ir.o_2;
import java.util.List;
import coroutines.d_2;
import nr.a_2;
import coroutines.internal.e_2;
import coroutines.internal.i_2;
import functions.p_2;

/**
 * Publishes a loaded folder list. The UI state leaves the loading and empty views before the list
 * contents are replaced.
 */
@e_2(c = "com.raldanor.musicplayer.ui.music.FolderListViewModel$initData$1$1$2", f = "FolderListViewModel.kt", l = {}, m = "invokeSuspend")
public final class FolderListLoadAllJob extends i_2 implements p_2 {
    public final List<FolderItem> items;
    public final FolderListViewModel viewModel;

    public FolderListLoadAllJob(FolderListViewModel folderListViewModel, List<FolderItem> list, d_2<? super FolderListLoadAllJob> continuation) {
        super(continuation, 2);
        this.viewModel = folderListViewModel;
        this.items = list;
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        return (d_2<a0_2>) (d_2) new FolderListLoadAllJob(this.viewModel, this.items, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object invokeSuspend;
        invokeSuspend = ((FolderListLoadAllJob) (Object) h((x_2) obj, (d_2<?>) obj2)).l(a0_2.a);
        return invokeSuspend;
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSuspended;
        coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        FolderListViewModel folderListViewModel = this.viewModel;
        // Mask 24 keeps refreshEnable and showNetworkError. The other three become false, which
        // hides the empty layout.
        ListViewState uiState = ListViewState.copy(folderListViewModel.getUiState(), false, false, false, 24);
        folderListViewModel.uiState.setValue(uiState);
        v_2<FolderItem> mutableItemList = folderListViewModel.adList;
        // Clearing first makes the list hold exactly the given items on each run. An empty items
        // list leaves it empty.
        mutableItemList.clear();
        return mutableItemList.addAll(this.items);
    }
}
