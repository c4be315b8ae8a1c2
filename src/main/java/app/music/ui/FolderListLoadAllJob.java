/*
 * Coroutine body that hands a loaded folder list to FolderListViewModel. It first writes a
 * ListViewState copied with flags false, false, false and mask 24. It then swaps the contents of
 * the list from getAdList() for the given items.
 */
package app.music.ui;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.FolderListViewModel$initData$1$1$2", f = "FolderListViewModel.kt", l = {}, m = "invokeSuspend")
public final class FolderListLoadAllJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Becomes the whole content of the view model's list, in this order, duplicates included.
    public final List<FolderItem> items;
    public final FolderListViewModel viewModel;

    public FolderListLoadAllJob(FolderListViewModel folderListViewModel, List<FolderItem> list, Continuation<? super FolderListLoadAllJob> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = folderListViewModel;
        this.items = list;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new FolderListLoadAllJob(this.viewModel, this.items, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((FolderListLoadAllJob) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        FolderListViewModel folderListViewModel = this.viewModel;
        ListViewState uiState = ListViewState.copy(folderListViewModel.getViewState(), false, false, false, 24);
        // The state is written before the list is touched; the two updates are separate writes.
        folderListViewModel.getMutableListState().setValue(uiState);
        SnapshotStateList<FolderItem> mutableItemList = folderListViewModel.getAdList();
        mutableItemList.clear();
        // The job's result is the Boolean from addAll: true when items is non-empty, false when it
        // is empty.
        return mutableItemList.addAll(this.items);
    }
}
