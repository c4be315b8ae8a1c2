package app.ui.mine;

import app.ui.widget.SingleChoiceItem;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

import java.util.Collection;
import java.util.List;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.mine.LockScreenStyleViewModel$initData$4", f = "LockScreenStylePage.kt", l = {}, m = "invokeSuspend")
public final class LockScreenInitJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LockScreenStyleViewModel this$0;
    public final List<SingleChoiceItem> $items;

    public LockScreenInitJob(LockScreenStyleViewModel lockScreenStyleViewModel, List<SingleChoiceItem> list, Continuation<? super LockScreenInitJob> continuation2) {
        super(2, (Continuation) continuation2);
        this.this$0 = lockScreenStyleViewModel;
        this.$items = list;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation2) {
        return (Continuation<Unit>) (Continuation) new LockScreenInitJob(this.this$0, this.$items, (Continuation) continuation2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation2) {
        return ((LockScreenInitJob) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        LockScreenStyleViewModel viewModel = this.this$0;
        // Clearing first stops old entries from piling up; without it each run would append $items
        // again.
        viewModel.getAdList().clear();
        // The coroutine's value is addAll's boolean result rather than Unit.
        return viewModel.getAdList().addAll((Collection) this.$items);
    }
}
