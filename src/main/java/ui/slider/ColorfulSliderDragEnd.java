/*
 * Runs the drag-end callback of the color slider as a coroutine body. m takes a scope, a float and
 * a continuation. It builds a new instance with the same flag and state holder and runs l on it at
 * once, with no suspension points. l calls the callback only when enabled is true and the state
 * holds a non-null callback, and it returns Unit. The callback is read from a Compose State when
 * the drag ends.
 */
package ui.slider;

import androidx.compose.runtime.State;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.widget.slider.ColorfulSliderKt$ColorfulSlider$5$drag$1$1", f = "ColorfulSlider.kt", l = {}, m = "invokeSuspend")
public final class ColorfulSliderDragEnd extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3 {
    public final boolean enabled;
    public final State<kotlin.jvm.functions.Function0<kotlin.Unit>> onDragEnd;

    public ColorfulSliderDragEnd(boolean enabled, State<? extends kotlin.jvm.functions.Function0<kotlin.Unit>> state, kotlin.coroutines.Continuation<? super ColorfulSliderDragEnd> continuation) {
        super(3, continuation);
        this.enabled = enabled;
        // The cast only narrows the generic type; the same State object is stored.
        this.onDragEnd = (State<kotlin.jvm.functions.Function0<kotlin.Unit>>) (State) state;
    }

    @Override
    public final Object l(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(obj);
        if (this.enabled) {
            float spacing = SliderKt2.DefaultSpacing;
            // The value is read at the moment the drag ends, so a callback swapped in after
            // construction is the one that runs.
            kotlin.jvm.functions.Function0<kotlin.Unit> value = this.onDragEnd.getValue();
            // A null value in the state means no callback is called.
            if (value != null) {
                value.invoke();
            }
        }
        return kotlin.Unit.a;
    }

    @Override
    public final Object m(Object obj, Object obj2, Object obj3) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        ((Number) obj2).floatValue();
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj3;
        return new ColorfulSliderDragEnd(this.enabled, this.onDragEnd, continuation).l(kotlin.Unit.a);
    }
}
