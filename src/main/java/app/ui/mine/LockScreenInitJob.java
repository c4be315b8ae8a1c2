package app.ui.mine;

import app.ui.widget.SingleChoiceItem;
import base.ResultKt;
import base.Unit;
import coroutines.Continuation2;
import coroutines.internal.DebugMetadata;
import coroutines.internal.SuspendLambda;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import scope.CoroutineScope;

import java.util.Collection;
import java.util.List;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.mine.LockScreenStyleViewModel$initData$4", f = "LockScreenStylePage.kt", l = {}, m = "invokeSuspend")
public final class LockScreenInitJob extends SuspendLambda implements Function2 {
    public final LockScreenStyleViewModel this$0;
    public final List<SingleChoiceItem> $items;

    public LockScreenInitJob(LockScreenStyleViewModel lockScreenStyleViewModel, List<SingleChoiceItem> list, Continuation2<? super LockScreenInitJob> continuation2) {
        super(continuation2, 2);
        this.this$0 = lockScreenStyleViewModel;
        this.$items = list;
    }

    @Override
    public final Continuation2<Unit> create(Object obj, Continuation2<?> continuation2) {
        return (Continuation2<Unit>) (Continuation2) new LockScreenInitJob(this.this$0, this.$items, (Continuation2) continuation2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation2) {
        return ((LockScreenInitJob) (Object) create((CoroutineScope) coroutineScope, (Continuation2) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        LockScreenStyleViewModel viewModel = this.this$0;
        // Clearing first stops old entries from piling up; without it each run would append $items
        // again.
        viewModel.adList.clear();
        // The coroutine's value is addAll's boolean result rather than Unit.
        return viewModel.adList.addAll((Collection) this.$items);
    }
}
