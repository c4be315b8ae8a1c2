/*
 * Runs the drag-end callback of the icon slider as a coroutine body. m takes a scope, a float and
 * a continuation. It builds a new instance with the same enabled flag and callback and runs l on
 * it at once. l has no suspension points. It calls onDragEnd only when enabled is true and a
 * callback is set, and it returns Unit in every case. The float argument is unboxed but its value
 * is not used.
 */
package ui.slider;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.widget.slider.ColorfulIconSliderKt$ColorfulIconSlider$5$drag$1$1", f = "ColorfulIconSlider.kt", l = {}, m = "invokeSuspend")
public final class ColorfulIconSliderDragEnd extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3 {
    public final boolean enabled;
    // The callback is fixed when this instance is built; later changes to the caller's value are
    // not seen.
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onDragEnd;

    public ColorfulIconSliderDragEnd(boolean enabled, kotlin.jvm.functions.Function0<kotlin.Unit> onDragEnd, kotlin.coroutines.Continuation<? super ColorfulIconSliderDragEnd> continuation) {
        super(3, continuation);
        this.enabled = enabled;
        this.onDragEnd = onDragEnd;
    }

    @Override
    public final Object l(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(obj);
        // A disabled slider skips the callback entirely.
        if (this.enabled) {
            kotlin.jvm.functions.Function0<kotlin.Unit> function0 = this.onDragEnd;
            // A null callback is allowed and is simply skipped.
            if (function0 != null) {
                function0.invoke();
            }
        }
        return kotlin.Unit.a;
    }

    @Override
    public final Object m(Object obj, Object obj2, Object obj3) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        ((Number) obj2).floatValue();
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj3;
        // Each drag end gets its own instance tied to the given continuation.
        return new ColorfulIconSliderDragEnd(this.enabled, this.onDragEnd, continuation).l(kotlin.Unit.a);
    }
}
