/*
 * Coroutine body that writes a captured boolean into the artist feed view model's visibleState
 * field, a Compose MutableState<Boolean>, reading the field directly rather than through a getter.
 * The view model and the flag are both fixed when the instance is built. create repeats them into
 * a new instance for each continuation, and invoke runs it at once through invokeSuspend, which
 * finishes without suspending and returns Unit.
 */
package app.album;

import androidx.compose.runtime.SnapshotMutableStateImpl;
import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.album.ArtistListViewModel$1$1$1", f = "ArtistListViewModel.kt", l = {}, m = "invokeSuspend")
public final class ArtistListVisibilityUpdate extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ArtistFeedViewModel $tmp0_this_receiver;
    public final boolean $visible;

    public ArtistListVisibilityUpdate(ArtistFeedViewModel artistFeedViewModel, boolean visible, Continuation<? super ArtistListVisibilityUpdate> continuation) {
        // Arity 2 matches the scope and continuation parameters of Function2.
        super(2, continuation);
        this.$tmp0_this_receiver = artistFeedViewModel;
        this.$visible = visible;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ArtistListVisibilityUpdate(this.$tmp0_this_receiver, this.$visible, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((ArtistListVisibilityUpdate) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, leaving visibleState unchanged.
        ResultKt.throwOnFailure(result);
        MutableState<Boolean> visibleState = this.$tmp0_this_receiver.visibleState;
        ((SnapshotMutableStateImpl) visibleState).setValue(Boolean.valueOf(this.$visible));
        return Unit.INSTANCE;
    }
}
