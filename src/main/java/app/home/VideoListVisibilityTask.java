/*
 * Coroutine body that writes the captured visible flag into the view model's visibleState, so
 * readers of that snapshot state see the new value. It does nothing else and never suspends.
 * invoke goes through h, giving each run a fresh task that holds the same viewModel and visible
 * values.
 */
package app.home;

import androidx.compose.runtime.SnapshotMutableStateImpl;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.home.VideoListViewModel$1$1$1", f = "VideoListViewModel.kt", l = {}, m = "invokeSuspend")
public final class VideoListVisibilityTask extends SuspendLambda implements Function2 {
    public final VideoListViewModel viewModel;
    public final boolean visible;

    public VideoListVisibilityTask(VideoListViewModel videoListViewModel, boolean z, Continuation<? super VideoListVisibilityTask> continuation) {
        super(2, continuation);
        this.viewModel = videoListViewModel;
        this.visible = z;
    }

    @Override
    public final Continuation<Unit> h(Object obj, Continuation<?> continuation) {
        return (Continuation) new VideoListVisibilityTask(this.viewModel, this.visible, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((VideoListVisibilityTask) h(obj, (Continuation) continuation)).l(Unit.a);
    }

    @Override
    public final Object l(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Stops with the failure if the task was resumed with one, so the state is not written on
        // a failed resume.
        ResultKt.b(obj);
        // Boolean.valueOf below reuses the cached TRUE or FALSE instances rather than allocating.
        MutableState<Boolean> visibleState = this.viewModel.visibleState;
        ((SnapshotMutableStateImpl) visibleState).setValue(Boolean.valueOf(this.visible));
        return Unit.a;
    }
}
