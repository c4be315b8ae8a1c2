/*
 * Coroutine body that resets MusicListViewModel's list. It empties the name index map and the
 * audio item list, then rebuilds the list and toolbar states through their copy helpers. Last, it
 * calls onListTypeChanged on the view model.
 */
package app.music.ui;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import java.util.LinkedHashMap;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.MusicListViewModel$refreshList$2", f = "MusicListViewModel.kt", l = {}, m = "invokeSuspend")
public final class MusicListRefreshJob extends SuspendLambda implements Function2 {
    public final MusicListViewModel viewModel;

    public MusicListRefreshJob(MusicListViewModel viewModel, Continuation<? super MusicListRefreshJob> continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> h(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new MusicListRefreshJob(this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object invokeSuspend;
        invokeSuspend = ((MusicListRefreshJob) (Object) h((CoroutineScope) obj, (Continuation<?>) obj2)).l(Unit.a);
        return invokeSuspend;
    }

    @Override
    public final Object l(Object obj) {
        CoroutineSingletons coroutineSuspended;
        coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(obj);
        MusicListViewModel musicListViewModel = this.viewModel;
        ((LinkedHashMap) musicListViewModel.indexByName.getValue()).clear();
        musicListViewModel.audioItems.clear();
        // Mask 7167 decides which of the listed fields come from the current state; every passed
        // value is false, 0 or null.
        MusicListViewState listState = MusicListViewState.copy(musicListViewModel.getListState(), false, false, false, false, false, false, false, false, false, 0, null, false, 7167);
        musicListViewModel.listState.setValue(listState);
        // Same flags and mask as the folder list's initial state: false, false, true with mask 24.
        ListViewState toolbarState = ListViewState.copy(musicListViewModel.getToolbarState(), false, false, true, 24);
        musicListViewModel.toolbarState.setValue(toolbarState);
        // Runs last, after both collections are empty and both states have been replaced.
        MusicListViewModel.onListTypeChanged(musicListViewModel);
        return Unit.a;
    }
}
