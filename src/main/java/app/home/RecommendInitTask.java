/*
 * Coroutine body that refreshes the recommend page in a fixed order. It empties the view model's
 * fallback song list, then calls fetchRecommendSongs, then republishes the playlist-dialog state
 * with its third field set to false. After that write it reads isLoading from the stored state and
 * hides the loading indicator when that state is not loading. invoke goes through create, so each
 * run gets its own task holding the same view model.
 */
package app.home;

import androidx.compose.runtime.SnapshotMutableStateImpl;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.home.RecommendViewModel$initData$1$1$2", f = "RecommendViewModel.kt", l = {}, m = "invokeSuspend")
public final class RecommendInitTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecommendViewModel viewModel;

    public RecommendInitTask(RecommendViewModel recommendViewModel, Continuation<? super RecommendInitTask> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.viewModel = recommendViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new RecommendInitTask(this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((RecommendInitTask) (Object) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure the task was resumed with, so nothing is cleared on a failed resume.
        ResultKt.throwOnFailure(obj);
        this.viewModel.getFallbackSongs().clear();
        this.viewModel.fetchRecommendSongs();
        RecommendViewState state = this.viewModel.getPlaylistDialog();
        // Every current field is passed back unchanged except the third, which becomes false. The
        // check below reads the stored state again, so this write must come first or the check
        // would see the old value.
        RecommendViewState copy$default = state.copy(state.getPlaylistBg(), state.getShowCreatePlaylistDialog(), false, state.isEmpty(), state.getLastAddedHeaderShow());
        ((SnapshotMutableStateImpl) this.viewModel.playlistDialog).setValue(copy$default);
        if (!this.viewModel.getPlaylistDialog().isLoading()) {
            ((SnapshotMutableStateImpl) this.viewModel.getShowLoading()).setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
