package app.music.ui;

import gs.x_2;
import ir.a0_2;
import ir.o_2;
import java.util.LinkedHashMap;
import coroutines.d_2;
import nr.a_2;
import coroutines.internal.e_2;
import coroutines.internal.i_2;
import functions.p_2;

/**
 * Resets the view model's music list in one pass without suspending. The index and items are
 * emptied before the states are rewritten.
 */
@e_2(c = "com.raldanor.musicplayer.ui.music.MusicListViewModel$refreshList$2", f = "MusicListViewModel.kt", l = {}, m = "invokeSuspend")
public final class MusicListRefreshJob extends i_2 implements p_2 {
    public final MusicListViewModel viewModel;

    public MusicListRefreshJob(MusicListViewModel viewModel, d_2<? super MusicListRefreshJob> continuation) {
        super(continuation, 2);
        this.viewModel = viewModel;
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        return (d_2<a0_2>) (d_2) new MusicListRefreshJob(this.viewModel, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object invokeSuspend;
        // Each call builds a fresh job and runs its body right away, so no state carries over
        // between runs.
        invokeSuspend = ((MusicListRefreshJob) (Object) h((x_2) obj, (d_2<?>) obj2)).l(a0_2.a);
        return invokeSuspend;
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSuspended;
        coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        MusicListViewModel musicListViewModel = this.viewModel;
        ((LinkedHashMap) musicListViewModel.indexByName.getValue()).clear();
        musicListViewModel.audioItems.clear();
        // Mask 7167 has every bit from 0 to 12 set except bit 10 (1024).
        MusicListViewState listState = MusicListViewState.copy(musicListViewModel.getListState(), false, false, false, false, false, false, false, false, false, 0, null, false, 7167);
        musicListViewModel.listState.setValue(listState);
        // Mask 24 (8 + 16) keeps refreshEnable and showNetworkError. Pull-refresh and loading
        // become false, and the empty layout is shown.
        ListViewState toolbarState = ListViewState.copy(musicListViewModel.getToolbarState(), false, false, true, 24);
        musicListViewModel.toolbarState.setValue(toolbarState);
        // This runs last, so it sees the emptied collections and the new states.
        MusicListViewModel.onListTypeChanged(musicListViewModel);
        return a0_2.a;
    }
}
