/*
 * Coroutine body that republishes the view model's ad-config ListViewState through adConfigState.
 * The new value comes from ListViewState.copy$default, applied to the current value with three
 * boolean arguments. It never suspends and returns Unit. invoke goes through h, so each run holds
 * its own task bound to viewModel.
 */
package app.home;

import androidx.compose.runtime.SnapshotMutableStateImpl;

import app.music.ui.ListViewState;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.home.VideoListViewModel$handleData$2", f = "VideoListViewModel.kt", l = {}, m = "invokeSuspend")
public final class VideoListLoadingTask extends SuspendLambda implements Function2 {
    public final VideoListViewModel viewModel;

    public VideoListLoadingTask(VideoListViewModel videoListViewModel, Continuation<? super VideoListLoadingTask> continuation) {
        super(2, continuation);
        this.viewModel = videoListViewModel;
    }

    @Override
    public final Continuation<Unit> h(Object obj, Continuation<?> continuation) {
        return (Continuation) new VideoListLoadingTask(this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((VideoListLoadingTask) h(obj, (Continuation) continuation)).l(Unit.a);
    }

    @Override
    public final Object l(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(obj);
        // ListViewState.copy$default decides how false, false, true and mask 24 apply. The result
        // replaces the whole stored value via setValue.
        ListViewState copy$default = ListViewState.copy$default(this.viewModel.getAdConfig(), false, false, true, 24);
        ((SnapshotMutableStateImpl) this.viewModel.adConfigState).setValue(copy$default);
        return Unit.a;
    }
}
