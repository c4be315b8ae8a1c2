package app.home;

import androidx.compose.runtime.o3_2;

import ir.a0_2;
import ir.o_2;

import coroutines.d_2;

import nr.a_2;

import coroutines.internal.e_2;
import coroutines.internal.i_2;

import functions.p_2;

/**
 * Re-runs recommendation loading and resets the playlist dialog state.
 */
@e_2(c = "com.raldanor.musicplayer.ui.home.RecommendViewModel$initData$1$1$2", f = "RecommendViewModel.kt", l = {}, m = "invokeSuspend")
public final class RecommendInitTask extends i_2 implements p_2 {
    public final RecommendViewModel viewModel;

    public RecommendInitTask(RecommendViewModel recommendViewModel, d_2<? super RecommendInitTask> continuation) {
        super(continuation, 2);
        this.viewModel = recommendViewModel;
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        return (d_2) new RecommendInitTask(this.viewModel, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((RecommendInitTask) h(obj, (d_2) continuation)).l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        // Fallback songs are cleared before the fetch, so results left over from an earlier run
        // cannot mix in.
        this.viewModel.fallbackSongs.clear();
        this.viewModel.fetchRecommendSongs();
        // Stores a modified copy rather than changing the current state in place.
        RecommendViewState copy$default = RecommendViewState.copy$default(this.viewModel.getPlaylistDialog(), null, false, false, 11);
        ((o3_2) this.viewModel.playlistDialog).setValue(copy$default);
        // This check reads the state after the update above, so loading stays visible only while
        // the new state still reports isLoading.
        if (!this.viewModel.getPlaylistDialog().isLoading) {
            ((o3_2) this.viewModel.showLoading).setValue(Boolean.FALSE);
        }
        return a0_2.a;
    }
}
