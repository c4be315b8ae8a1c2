/*
 * Coroutine body that applies a finished album query to the album list view model. It stores a
 * copy of the current ListViewState with all three flags false, then replaces the contents of the
 * shared album list with the captured albums. create carries both captured values into a new
 * instance bound to the given continuation, and invoke runs that instance through invokeSuspend
 * without suspending. It pairs with AlbumListInitDataUpdate, which sets the third flag true
 * beforehand.
 */
package app.album;

import androidx.compose.runtime.SnapshotMutableStateImpl;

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

@DebugMetadata(c = "com.raldanor.musicplayer.ui.album.AlbumListViewModel$initData$1$1$3", f = "AlbumListViewModel.kt", l = {}, m = "invokeSuspend")
public final class AlbumListResultUpdate extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AlbumListViewModel $tmp0_this_receiver;
    // Captured result list; its elements are copied into the view model's list on each run, and
    // the list object itself is not stored there.
    public final List<AlbumItem> $albums;

    public AlbumListResultUpdate(AlbumListViewModel albumListViewModel, List<AlbumItem> list, Continuation<? super AlbumListResultUpdate> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.$tmp0_this_receiver = albumListViewModel;
        this.$albums = list;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AlbumListResultUpdate(this.$tmp0_this_receiver, this.$albums, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((AlbumListResultUpdate) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AlbumListViewModel albumListViewModel = this.$tmp0_this_receiver;
        ListViewState newState = ListViewState.copy(albumListViewModel.getUiState(), false, false, false, 24);
        ((SnapshotMutableStateImpl) albumListViewModel.uiState).setValue(newState);
        androidx.compose.runtime.snapshots.SnapshotStateList<AlbumItem> adList = albumListViewModel.getAdList();
        // Clearing first makes the list hold exactly the captured albums; without it, running
        // twice with 3 albums would leave 6. An empty capture leaves the list empty.
        adList.clear();
        // The Boolean from addAll becomes the coroutine's result instead of Unit.
        return adList.addAll((Collection) this.$albums);
    }
}
