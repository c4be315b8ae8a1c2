/*
 * Drag-stop handler for the scrollbar thumb that hides it by setting the visibility state to
 * false. The velocity it receives is not used, and the body completes without suspending.
 * ScrollThumbDragEffect turns the same state back on at the next drag start.
 */
package app.ui.widget;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.widget.LazyColumnWithScrollbarKt$ScrollThumb$5$1", f = "LazyColumnWithScrollbar.kt", l = {}, m = "invokeSuspend")
public final class ScrollThumbResetEffect extends SuspendLambda implements Function3<CoroutineScope, Float, Continuation<? super Unit>, Object> {
    public final MutableState<Boolean> $isVisible;

    public ScrollThumbResetEffect(MutableState<Boolean> mutableState, Continuation<? super ScrollThumbResetEffect> continuation) {
        super(3, continuation);
        this.$isVisible = mutableState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        float scrollBarSize = ScrollBarLayout.scrollBarSize;
        MutableState<Boolean> mutableState = this.$isVisible;
        Boolean bool = Boolean.FALSE;
        // Hides the thumb right away, even if the list is still scrolling. A later run of
        // ScrollThumbVisibilityEffect can show it again.
        mutableState.setValue(bool);
        return Unit.INSTANCE;
    }

    public final Object invoke(CoroutineScope coroutineScope, float velocity, Continuation<? super Unit> continuation) {
        // Each call wraps the same visibility state in a new instance and runs it immediately.
        return new ScrollThumbResetEffect(this.$isVisible, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Float velocity, Continuation<? super Unit> continuation) {
        // Unboxes the velocity for the primitive overload. A null Float would throw.
        return invoke(coroutineScope, velocity.floatValue(), continuation);
    }
}
