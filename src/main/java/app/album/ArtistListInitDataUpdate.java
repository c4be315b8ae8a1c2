/*
 * Coroutine body that rewrites the artist feed view model's UI state once. It reads the current
 * ListViewState through getUiState(), copies it with the third flag true and the first two false,
 * and writes the copy straight into the _uiState holder. create binds a new instance to the given
 * continuation, and invoke runs it through invokeSuspend with no suspension point.
 * ArtistListResultUpdate writes the same kind of copy with the third flag false, so the order the
 * two run in decides which value remains.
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

@DebugMetadata(c = "com.raldanor.musicplayer.ui.album.ArtistListViewModel$initData$1$1$1", f = "ArtistListViewModel.kt", l = {}, m = "invokeSuspend")
public final class ArtistListInitDataUpdate extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ArtistFeedViewModel $tmp0_this_receiver;

    public ArtistListInitDataUpdate(ArtistFeedViewModel artistFeedViewModel, Continuation<? super ArtistListInitDataUpdate> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.$tmp0_this_receiver = artistFeedViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ArtistListInitDataUpdate(this.$tmp0_this_receiver, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((ArtistListInitDataUpdate) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The read goes through getUiState() while the write goes to the _uiState field; the copy
        // builds on whatever the getter returns.
        ListViewState newState = ListViewState.copy(this.$tmp0_this_receiver.getUiState(), false, false, true, 24);
        ((SnapshotMutableStateImpl) this.$tmp0_this_receiver._uiState).setValue(newState);
        return Unit.INSTANCE;
    }
}
