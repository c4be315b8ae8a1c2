package playstyle;

import androidx.compose.runtime.r1_2;

/**
 * Sets resetState back to false each time it runs. It never suspends and returns the unit value.
 */
@or.e_2(c = "com.raldanor.musicplayer.ui.playstyle.PlayStyleEighteenWidgetKt$PlayStyleEighteenWidget$1$1", f = "PlayStyleEighteenWidget.kt", l = {}, m = "invokeSuspend")
public final class EighteenWidgetResetCoroutine extends or.i_2 implements vr.p_2 {
    public final r1_2<Boolean> resetState;

    public EighteenWidgetResetCoroutine(r1_2<Boolean> state, mr.d_2<? super EighteenWidgetResetCoroutine> continuation) {
        super(continuation, 2);
        this.resetState = state;
    }

    // Each start gets a new instance that shares the same resetState holder.
    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> completion) {
        r1_2<Boolean> state = this.resetState;

        return (mr.d_2<ir.a0_2>) (mr.d_2) new EighteenWidgetResetCoroutine(state, (mr.d_2) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        mr.d_2 continuation = (mr.d_2) completion;

        return ((EighteenWidgetResetCoroutine) (Object) h((gs.x_2) scope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object value) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(value);
        this.resetState.setValue(Boolean.FALSE);
        return ir.a0_2.a;
    }

}
