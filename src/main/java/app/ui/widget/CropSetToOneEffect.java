/*
 * Drag-start handler for the crop view that writes 1 into the shared drag-target state, but only
 * while that state is 0. A value already set by another drag stays until a drag-end handler puts 0
 * back. The body never suspends.
 */
package app.ui.widget;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import geometry.Offset;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.widget.SetRingtoneDialogKt$CropView$1$5$1", f = "SetRingtoneDialog.kt", l = {}, m = "invokeSuspend")
public final class CropSetToOneEffect extends SuspendLambda implements Function3<CoroutineScope, Offset, Continuation<? super Unit>, Object> {
    public final MutableState<Integer> $state;

    public CropSetToOneEffect(MutableState<Integer> mutableState, Continuation<? super CropSetToOneEffect> continuation) {
        super(3, continuation);
        this.$state = mutableState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Example: state 0 becomes 1, while a state of 2 stays 2, so an ongoing drag is not taken
        // over.
        if (this.$state.getValue().intValue() == 0) {
            this.$state.setValue(new Integer(1));
        }
        return Unit.INSTANCE;
    }

    // The packed offset of the touch point is ignored. Only the state may change.
    public final Object invoke(CoroutineScope coroutineScope, long offset, Continuation<? super Unit> continuation) {
        return new CropSetToOneEffect(this.$state, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Offset offset, Continuation<? super Unit> continuation) {
        // Passes the Offset's packed long to the primitive overload.
        return invoke(coroutineScope, offset.packedValue, continuation);
    }
}
