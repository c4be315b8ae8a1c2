package app.music.ui;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Publishes the loading flag captured at construction into the view model's loadingState. The flag
 * is final, so a run never sees a later value.
 */
@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.FolderListViewModel$1$1$1", f = "FolderListViewModel.kt", l = {}, m = "invokeSuspend")
public final class FolderListLoadingJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final boolean loading;
    public final FolderListViewModel viewModel;

    public FolderListLoadingJob(FolderListViewModel folderListViewModel, boolean loading, Continuation<? super FolderListLoadingJob> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = folderListViewModel;
        this.loading = loading;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The captured flag is carried into the new job unchanged.
        return (Continuation<Unit>) (Continuation) new FolderListLoadingJob(this.viewModel, this.loading, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((FolderListLoadingJob) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        this.viewModel.getLoadingState().setValue(Boolean.valueOf(this.loading));
        return Unit.INSTANCE;
    }
}
