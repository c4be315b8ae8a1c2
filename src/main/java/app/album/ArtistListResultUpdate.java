/*
 * Coroutine body that applies a finished artist query to the artist feed view model. It writes a
 * copy of the current ListViewState with all three flags false into _uiState, then replaces the
 * contents of the view model's shared list with the captured AdItem list. create carries both
 * captured values into a new instance for the given continuation, and invoke runs it through
 * invokeSuspend without suspending. ArtistListInitDataUpdate sets the third flag true before this
 * update clears it.
 */
package app.album;

import androidx.compose.runtime.SnapshotMutableStateImpl;

import ads2.AdItem;
import app.music.ui.ListViewState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.Collection;
import java.util.List;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.album.ArtistListViewModel$initData$1$1$2", f = "ArtistListViewModel.kt", l = {}, m = "invokeSuspend")
public final class ArtistListResultUpdate extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ArtistFeedViewModel $tmp0_this_receiver;
    // Captured result; its elements are copied into the view model's list, and the list object
    // itself is not stored there.
    public final List<AdItem> $artists;

    public ArtistListResultUpdate(ArtistFeedViewModel artistFeedViewModel, List<AdItem> list, Continuation<? super ArtistListResultUpdate> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.$tmp0_this_receiver = artistFeedViewModel;
        this.$artists = list;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ArtistListResultUpdate(this.$tmp0_this_receiver, this.$artists, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((ArtistListResultUpdate) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ArtistFeedViewModel artistFeedViewModel = this.$tmp0_this_receiver;
        ListViewState newState = ListViewState.copy(artistFeedViewModel.getUiState(), false, false, false, 24);
        ((SnapshotMutableStateImpl) artistFeedViewModel._uiState).setValue(newState);
        androidx.compose.runtime.snapshots.SnapshotStateList<AdItem> adList = artistFeedViewModel.getAdList();
        // Clearing first keeps the list equal to the latest result: two runs with 4 items each
        // leave 4, not 8, and an empty capture leaves the list empty.
        adList.clear();
        // The Boolean from addAll is returned as the coroutine result.
        return adList.addAll((Collection) this.$artists);
    }
}
