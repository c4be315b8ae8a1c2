/*
 * Coroutine body that swaps FolderListViewModel's list view state for a copy of the current one,
 * built by ListViewState.copy with flags false, false, true and mask 24. The old state is read
 * through getUiState(), and the new one is written straight into the uiState holder.
 */
package app.music.ui;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.FolderListViewModel$initData$1$1$1", f = "FolderListViewModel.kt", l = {}, m = "invokeSuspend")
public final class FolderListInitJob extends SuspendLambda implements Function2 {
    public final FolderListViewModel viewModel;

    public FolderListInitJob(FolderListViewModel folderListViewModel, Continuation<? super FolderListInitJob> continuation) {
        super(2, continuation);
        this.viewModel = folderListViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Builds a new job bound to the given continuation and the same view model; invoke then
        // runs it.
        return (Continuation<Unit>) (Continuation) new FolderListInitJob(this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object invokeSuspend;
        invokeSuspend = ((FolderListInitJob) (Object) create((CoroutineScope) obj, (Continuation<?>) obj2)).invokeSuspend(Unit.INSTANCE);
        return invokeSuspend;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended;
        coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        FolderListViewModel folderListViewModel = this.viewModel;
        // ListViewState.copy applies the flag values and mask 24; any field the mask keeps comes
        // from the state read here.
        ListViewState uiState = ListViewState.copy(folderListViewModel.getUiState(), false, false, true, 24);
        folderListViewModel.uiState.setValue(uiState);
        return Unit.INSTANCE;
    }
}
