/*
 * Effect that decides whether the scrollbar thumb is shown. The thumb is visible while the list is
 * scrolling or a drag is in progress, and hidden otherwise. It samples both inputs once per run
 * and writes the result, so it must be relaunched when they change to stay current.
 */
package app.ui.widget;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import lazy.LazyListState;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.widget.LazyColumnWithScrollbarKt$ScrollThumb$1$1", f = "LazyColumnWithScrollbar.kt", l = {}, m = "invokeSuspend")
public final class ScrollThumbVisibilityEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // List state whose isScrollInProgress is one of the two visibility inputs.
    public final LazyListState $this_with$1;
    public final MutableState<Boolean> $isDragging;
    public final MutableState<Boolean> $isVisible;

    public ScrollThumbVisibilityEffect(LazyListState lazyListState, MutableState<Boolean> isDragging, MutableState<Boolean> isVisible, Continuation<? super ScrollThumbVisibilityEffect> continuation) {
        super(2, continuation);
        this.$this_with$1 = lazyListState;
        this.$isDragging = isDragging;
        this.$isVisible = isVisible;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        MutableState<Boolean> isDragging = this.$isDragging;
        MutableState<Boolean> isVisible = this.$isVisible;
        // Copies the list state and both flags into a new instance bound to the given
        // continuation.
        return (Continuation<Unit>) (Continuation) new ScrollThumbVisibilityEffect(this.$this_with$1, isDragging, isVisible, (Continuation) continuation);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ScrollThumbVisibilityEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Either condition alone is enough: scrolling with no drag shows the thumb, and so does
        // dragging a still list. Only when both are false is the thumb hidden.
        boolean visible = this.$this_with$1.isScrollInProgress() || ScrollBarLayout.readFlag(this.$isDragging);
        float scrollBarSize = ScrollBarLayout.scrollBarSize;
        // Writes the visibility on every run, even when it is unchanged.
        this.$isVisible.setValue(Boolean.valueOf(visible));
        return Unit.INSTANCE;
    }
}
