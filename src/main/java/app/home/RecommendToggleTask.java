/*
 * Coroutine body that replaces the view model's network state with a new VipViewState built from
 * the negation of enabled. It reads the current value and null-checks it before the write, so a
 * null stored value makes the task throw NullPointerException and leaves the state untouched.
 * create and invoke carry viewModel and enabled into each fresh task.
 */
package app.home;

import androidx.compose.runtime.SnapshotMutableStateImpl;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.home.RecommendViewModel$initData$3$1$1", f = "RecommendViewModel.kt", l = {}, m = "invokeSuspend")
public final class RecommendToggleTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecommendViewModel viewModel;
    public final boolean enabled;

    public RecommendToggleTask(RecommendViewModel recommendViewModel, boolean enabled, Continuation<? super RecommendToggleTask> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.viewModel = recommendViewModel;
        this.enabled = enabled;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new RecommendToggleTask(this.viewModel, this.enabled, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((RecommendToggleTask) (Object) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        VipViewState value = (VipViewState) ((SnapshotMutableStateImpl) this.viewModel.getNetworkState()).getValue();
        // No field of the old value is carried over. For example, enabled true stores
        // VipViewState(false) and enabled false stores VipViewState(true).
        value.getClass();
        ((SnapshotMutableStateImpl) this.viewModel.getNetworkState()).setValue(new VipViewState(!this.enabled));
        return Unit.INSTANCE;
    }
}
