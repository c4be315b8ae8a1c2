/*
 * Coroutine body that rewrites the album list view model's UI state once. It reads the current
 * ListViewState, copies it with the third flag true and the other two false, and stores the copy
 * in the uiState holder. create binds a fresh instance to a new continuation, and invoke runs it
 * straight through invokeSuspend, which has no suspension point. AlbumListResultUpdate writes the
 * same kind of copy with the third flag false, so that flag ends false only if the result update
 * runs afterwards.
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

@DebugMetadata(c = "com.raldanor.musicplayer.ui.album.AlbumListViewModel$initData$1$1$2", f = "AlbumListViewModel.kt", l = {}, m = "invokeSuspend")
public final class AlbumListInitDataUpdate extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AlbumListViewModel $tmp0_this_receiver;

    // Arity 2 matches the two parameters of Function2.
    public AlbumListInitDataUpdate(AlbumListViewModel albumListViewModel, Continuation<? super AlbumListInitDataUpdate> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.$tmp0_this_receiver = albumListViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AlbumListInitDataUpdate(this.$tmp0_this_receiver, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((AlbumListInitDataUpdate) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here before any state is touched.
        ResultKt.throwOnFailure(result);
        AlbumListViewModel albumListViewModel = this.$tmp0_this_receiver;
        // The copy starts from whatever getUiState() returns at this moment, and the write below
        // replaces the held value with it.
        ListViewState newState = ListViewState.copy(albumListViewModel.getUiState(), false, false, true, 24);
        ((SnapshotMutableStateImpl) albumListViewModel.uiState).setValue(newState);
        return Unit.INSTANCE;
    }
}
