/*
 * Coroutine body that settles a bottom dialog's offset once it is invoked. When the offset has
 * gone past the size, it calls ComposeExtendKt.hideWithAnimation with the lifecycle owner, the
 * visibility state and onDismiss. Otherwise it sets the offset back to zero. It finishes without
 * suspending. invoke builds a fresh instance from the same captured states and runs it straight
 * away.
 */
package app.compose;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.LifecycleOwner;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

import theme.ShimmerTheme;

@DebugMetadata(c = "com.raldanor.base.ComposeExtendKt$AnimBottomDialog$3$1$5", f = "ComposeExtend.kt", l = {}, m = "invokeSuspend")
public final class AnimBottomDialogContinuation extends SuspendLambda implements Function3 {

    public final MutableState<Integer> sizeState;
    public final MutableState<Float> offsetState;
    public final LifecycleOwner lifecycleOwner;
    public final MutableState<Boolean> visibleState;
    public final Function0<Unit> onDismiss;

    public AnimBottomDialogContinuation(final MutableState<Integer> state, final MutableState<Float> offsetState, final LifecycleOwner lifecycleOwner, final MutableState<Boolean> visibleState, final Function0<Unit> onDismiss, final Continuation<? super AnimBottomDialogContinuation> continuation) {

        // Arity 3 matches invoke: the scope, a float value and the continuation.
        super(3, (Continuation) continuation);
        this.sizeState = state;
        this.offsetState = offsetState;
        this.lifecycleOwner = lifecycleOwner;
        this.visibleState = visibleState;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws if the resume value is a failure result; any other value is ignored.
        ResultKt.throwOnFailure(obj);
        ShimmerTheme shimmerTheme = ComposeExtendKt.shimmerTheme;
        final MutableState<Float> floatState = offsetState;
        // The int size is widened to float for the comparison. With size 800, an offset of 820
        // hides the dialog, while 300 or exactly 800 snaps the offset back to 0.
        if (((Number) floatState.getValue()).floatValue() > ((Number) sizeState.getValue()).intValue()) {
            ComposeExtendKt.hideWithAnimation(lifecycleOwner, visibleState, onDismiss);
        } else {
            floatState.setValue(Float.valueOf(0.0f));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ((Number) obj2).floatValue();
        // The float argument is unboxed but not used; only the captured states and the
        // continuation go into the new instance.
        return new AnimBottomDialogContinuation(sizeState, offsetState, lifecycleOwner, visibleState, onDismiss, (Continuation) obj3).invokeSuspend(Unit.INSTANCE);
    }

}
