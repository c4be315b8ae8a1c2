package app.home;

import androidx.compose.runtime.o3_2;

import app.music.ui.ListViewState;

import ir.a0_2;
import ir.o_2;

import coroutines.d_2;

import nr.a_2;

import coroutines.internal.e_2;
import coroutines.internal.i_2;

import functions.p_2;

/**
 * Updates the ad configuration state for the video list in one step, with no suspension.
 */
@e_2(c = "com.raldanor.musicplayer.ui.home.VideoListViewModel$handleData$2", f = "VideoListViewModel.kt", l = {}, m = "invokeSuspend")
public final class VideoListLoadingTask extends i_2 implements p_2 {
    public final VideoListViewModel viewModel;

    public VideoListLoadingTask(VideoListViewModel videoListViewModel, d_2<? super VideoListLoadingTask> continuation) {
        super(continuation, 2);
        this.viewModel = videoListViewModel;
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        return (d_2) new VideoListLoadingTask(this.viewModel, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((VideoListLoadingTask) h(obj, (d_2) continuation)).l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        // Writes back a modified copy; the previous ListViewState object is left untouched.
        ListViewState copy$default = ListViewState.copy$default(this.viewModel.getAdConfig(), false, false, true, 24);
        ((o3_2) this.viewModel.adConfigState).setValue(copy$default);
        return a0_2.a;
    }
}
