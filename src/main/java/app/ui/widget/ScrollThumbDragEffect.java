/*
 * Drag-start handler for a scrollbar thumb. It copies the current scroll fraction into the thumb's
 * own state, clamped to 0 through 1, and makes the thumb visible. The touch offset is ignored, and
 * the body never suspends. ScrollThumbResetEffect later hides the thumb again.
 */
package app.ui.widget;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import geometry.Offset;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.widget.LazyColumnWithScrollbarKt$ScrollThumb$4$1", f = "LazyColumnWithScrollbar.kt", l = {}, m = "invokeSuspend")
public final class ScrollThumbDragEffect extends SuspendLambda implements Function3<CoroutineScope, Offset, Continuation<? super Unit>, Object> {
    // Source fraction, read once each time the handler runs.
    public final State<Float> $scrollFraction;
    public final MutableState<Float> $scrollFractionState;
    public final MutableState<Boolean> $isVisible;

    public ScrollThumbDragEffect(State<Float> state, MutableState<Float> scrollFractionState, MutableState<Boolean> isVisible, Continuation<? super ScrollThumbDragEffect> continuation) {
        super(3, continuation);
        this.$scrollFraction = state;
        this.$scrollFractionState = scrollFractionState;
        this.$isVisible = isVisible;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        float scrollBarSize = ScrollBarLayout.scrollBarSize;
        // Clamping examples: 1.3 becomes 1.0, -0.2 becomes 0.0, and 0.4 stays 0.4. The stored
        // fraction therefore always lies within the track.
        this.$scrollFractionState.setValue(new Float(RangesKt.coerceIn(this.$scrollFraction.getValue().floatValue(), 0.0f, 1.0f)));
        // Shows the thumb at drag start. It stays shown until a handler sets the state to false.
        this.$isVisible.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }

    // Builds a new instance that shares the same three states and runs it at once.
    public final Object invoke(CoroutineScope coroutineScope, long offset, Continuation<? super Unit> continuation) {
        return new ScrollThumbDragEffect(this.$scrollFraction, this.$scrollFractionState, this.$isVisible, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Offset offset, Continuation<? super Unit> continuation) {
        // Forwards the Offset's packed long to the primitive overload.
        return invoke(coroutineScope, offset.packedValue, continuation);
    }
}
