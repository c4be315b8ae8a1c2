/*
 * Coroutine body that calls PlaylistViewModel.refreshAds on the view model when its
 * pendingRefreshAds state is true, and otherwise does nothing. It has no suspension points, so one
 * call to invokeSuspend runs it to the end and returns Unit. create builds a fresh copy bound to
 * the same view model, and invoke runs that copy.
 */
package app.playlist;

import androidx.compose.runtime.SnapshotMutableStateImpl;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.playlist.PlaylistViewModel$initData$2$1$1", f = "PlaylistViewModel.kt", l = {}, m = "invokeSuspend")
public final class PlaylistInitCollector extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final PlaylistViewModel viewModel;

    public PlaylistInitCollector(PlaylistViewModel playlistViewModel, Continuation<? super PlaylistInitCollector> continuation) {
        super(2, continuation);
        viewModel = playlistViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new PlaylistInitCollector(viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((PlaylistInitCollector) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows the exception before any
        // state is read.
        ResultKt.throwOnFailure(obj);
        PlaylistViewModel playlistViewModel = viewModel;
        // The flag is read from snapshot state on each run, so its current value decides; a null
        // value here would fail on the Boolean unboxing.
        if (((Boolean) ((SnapshotMutableStateImpl) playlistViewModel.pendingRefreshAds).getValue()).booleanValue()) {
            PlaylistViewModel.refreshAds(playlistViewModel);
        }
        return Unit.INSTANCE;
    }
}
