/*
 * Drag-stopped handler for the crop view that clears the shared drag-target state to 0 and reports
 * DragFinish with isStart true through onChange. It runs straight through without suspending, so
 * the callback fires during invoke itself.
 */
package app.ui.widget;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.widget.SetRingtoneDialogKt$CropView$1$6$1", f = "SetRingtoneDialog.kt", l = {}, m = "invokeSuspend")
public final class CropDragFinishEffect extends SuspendLambda implements Function3<CoroutineScope, Float, Continuation<? super Unit>, Object> {
    public final Function1<DragEvent, Unit> $onChange;
    public final MutableState<Integer> $state;

    public CropDragFinishEffect(MutableState state, Continuation continuation, Function1 onChange) {
        super(3, continuation);
        this.$onChange = onChange;
        this.$state = state;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The reset to 0 must come before the callback, so anything reacting to the event already
        // sees no active drag target.
        this.$state.setValue(new Integer(0));
        // True is what separates this report from CropDragEndEffect, which sends the same event
        // with false.
        this.$onChange.invoke(new DragEvent.DragFinish(true));
        return Unit.INSTANCE;
    }

    // The velocity is not read. A new instance with the same state and callback is created and run
    // immediately.
    public final Object invoke(CoroutineScope coroutineScope, float velocity, Continuation<? super Unit> continuation) {
        return new CropDragFinishEffect(this.$state, continuation, this.$onChange).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Float velocity, Continuation<? super Unit> continuation) {
        // Unboxes the Float velocity and calls the primitive overload. A null value would throw
        // here.
        return invoke(coroutineScope, velocity.floatValue(), continuation);
    }
}
