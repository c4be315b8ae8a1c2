package app.home;

import androidx.compose.runtime.o3_2;
import androidx.compose.runtime.r1_2;

import ir.a0_2;
import ir.o_2;

import coroutines.d_2;

import nr.a_2;

import coroutines.internal.e_2;
import coroutines.internal.i_2;

import functions.p_2;

/**
 * Publishes the visibility flag into the view model's Compose state. The write happens in one step
 * with no suspension.
 */
@e_2(c = "com.raldanor.musicplayer.ui.home.VideoListViewModel$1$1$1", f = "VideoListViewModel.kt", l = {}, m = "invokeSuspend")
public final class VideoListVisibilityTask extends i_2 implements p_2 {
    public final VideoListViewModel viewModel;
    public final boolean visible;

    public VideoListVisibilityTask(VideoListViewModel videoListViewModel, boolean z, d_2<? super VideoListVisibilityTask> continuation) {
        super(continuation, 2);
        this.viewModel = videoListViewModel;
        this.visible = z;
    }

    @Override
    public final d_2<a0_2> h(Object obj, d_2<?> continuation) {
        // Each call copies the captured view model and flag into a fresh task, so repeated
        // launches do not share state.
        return (d_2) new VideoListVisibilityTask(this.viewModel, this.visible, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((VideoListVisibilityTask) h(obj, (d_2) continuation)).l(a0_2.a);
    }

    @Override
    public final Object l(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        r1_2<Boolean> visibleState = this.viewModel.visibleState;
        ((o3_2) visibleState).setValue(Boolean.valueOf(this.visible));
        return a0_2.a;
    }
}
