package ui.slider;

import androidx.compose.runtime.x3_2;

/**
 * Unlike the icon variant, this one holds the callback in state and reads it when the drag ends.
 */
@or.e_2(c = "com.raldanor.musicplayer.ui.widget.slider.ColorfulSliderKt$ColorfulSlider$5$drag$1$1", f = "ColorfulSlider.kt", l = {}, m = "invokeSuspend")
public final class ColorfulSliderDragEnd extends or.i_2 implements vr.q_2 {
    public final boolean enabled;
    public final x3_2<vr.a_2<ir.a0_2>> onDragEnd;

    public ColorfulSliderDragEnd(boolean enabled, x3_2<? extends vr.a_2<ir.a0_2>> state, mr.d_2<? super ColorfulSliderDragEnd> continuation) {
        super(continuation, 3);
        this.enabled = enabled;
        this.onDragEnd = (x3_2<vr.a_2<ir.a0_2>>) (x3_2) state;
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(obj);
        if (this.enabled) {
            float spacing = SliderKt2.DefaultSpacing;
            // Reading the value here rather than capturing it means a callback swapped during the
            // drag is the one that runs.
            vr.a_2<ir.a0_2> value = this.onDragEnd.getValue();
            if (value != null) {
                value.invoke();
            }
        }
        return ir.a0_2.a;
    }

    @Override
    public final Object m(Object obj, Object obj2, Object obj3) {
        gs.x_2 coroutineScope = (gs.x_2) obj;
        ((Number) obj2).floatValue();
        mr.d_2 continuation = (mr.d_2) obj3;
        // The same state holder is passed on, so the new instance sees the current callback.
        return new ColorfulSliderDragEnd(this.enabled, this.onDragEnd, continuation).l(ir.a0_2.a);
    }
}
