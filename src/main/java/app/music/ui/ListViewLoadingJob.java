/*
 * Coroutine body that copies the value returned by listState.a() into the loadingState holder, so
 * the Boolean state takes the list's value each time the job runs.
 */
package app.music.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.foundation.lazy.LazyListState;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.MusicListPageKt$ListView$2$2$1", f = "MusicListPage.kt", l = {}, m = "invokeSuspend")
public final class ListViewLoadingJob extends SuspendLambda implements Function2 {
    public final LazyListState listState;
    // Set from the constructor's r1_2Var argument; this job only writes to it.
    public final MutableState<Boolean> loadingState;

    public ListViewLoadingJob(LazyListState listState, MutableState<Boolean> r1_2Var, Continuation<? super ListViewLoadingJob> continuation) {
        super(2, continuation);
        this.listState = listState;
        this.loadingState = r1_2Var;
    }

    @Override
    public final Continuation<Unit> h(Object obj, Continuation<?> continuation) {
        // The fresh copy bound to the given continuation carries both captured states.
        return (Continuation<Unit>) (Continuation) new ListViewLoadingJob(this.listState, this.loadingState, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object invokeSuspend;
        // Runs l on the copy from h at once and returns whatever l returns.
        invokeSuspend = ((ListViewLoadingJob) (Object) h((CoroutineScope) obj, (Continuation<?>) obj2)).l(Unit.a);
        return invokeSuspend;
    }

    @Override
    public final Object l(Object obj) {
        CoroutineSingletons coroutineSuspended;
        coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(obj);
        // One read and one write per run; the value is taken when l executes and is not updated by
        // later changes.
        this.loadingState.setValue(this.listState.a());
        return Unit.a;
    }
}
