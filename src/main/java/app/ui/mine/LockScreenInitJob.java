/*
 * Coroutine body that replaces the view model's ad list with the captured items. create copies the
 * captured view model and items into a fresh instance, and invoke builds one and runs it at once
 * with Unit as the input. The body never suspends, so it completes within one invokeSuspend call.
 */
package app.ui.mine;

import app.ui.widget.SingleChoiceItem;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.Collection;
import java.util.List;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.mine.LockScreenStyleViewModel$initData$4", f = "LockScreenStylePage.kt", l = {}, m = "invokeSuspend")
public final class LockScreenInitJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LockScreenStyleViewModel this$0;
    public final List<SingleChoiceItem> $items;

    public LockScreenInitJob(LockScreenStyleViewModel lockScreenStyleViewModel, List<SingleChoiceItem> list, Continuation<? super LockScreenInitJob> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = lockScreenStyleViewModel;
        this.$items = list;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // A new instance per run, so one run's state never leaks into another.
        return (Continuation<Unit>) (Continuation) new LockScreenInitJob(this.this$0, this.$items, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LockScreenInitJob) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when resumed with a failure, before the list is touched.
        ResultKt.throwOnFailure(result);
        LockScreenStyleViewModel viewModel = this.this$0;
        // Clearing first makes this a replacement, so running it twice leaves each item in the
        // list once, not twice.
        viewModel.getAdList().clear();
        // The result is addAll's boolean, which is false when the items list is empty.
        return viewModel.getAdList().addAll((Collection) this.$items);
    }
}
