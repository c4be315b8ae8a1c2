package ui.slider;

/**
 * Drag-end handler. It invokes the callback only while the slider is enabled, and a null callback
 * is skipped.
 */
@or.e_2(c = "com.raldanor.musicplayer.ui.widget.slider.ColorfulIconSliderKt$ColorfulIconSlider$5$drag$1$1", f = "ColorfulIconSlider.kt", l = {}, m = "invokeSuspend")
public final class ColorfulIconSliderDragEnd extends or.i_2 implements vr.q_2 {
    public final boolean enabled;
    public final vr.a_2<ir.a0_2> onDragEnd;

    public ColorfulIconSliderDragEnd(boolean enabled, vr.a_2<ir.a0_2> onDragEnd, mr.d_2<? super ColorfulIconSliderDragEnd> continuation) {
        super(continuation, 3);
        this.enabled = enabled;
        this.onDragEnd = onDragEnd;
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(obj);
        // A disabled slider never reports drag end, even when a callback is set.
        if (this.enabled) {
            vr.a_2<ir.a0_2> function0 = this.onDragEnd;
            if (function0 != null) {
                function0.invoke();
            }
        }
        return ir.a0_2.a;
    }

    @Override
    public final Object m(Object obj, Object obj2, Object obj3) {
        gs.x_2 coroutineScope = (gs.x_2) obj;
        ((Number) obj2).floatValue();
        mr.d_2 continuation = (mr.d_2) obj3;
        // The float argument is ignored. Each call builds a new instance bound to the given
        // continuation.
        return new ColorfulIconSliderDragEnd(this.enabled, this.onDragEnd, continuation).l(ir.a0_2.a);
    }
}
