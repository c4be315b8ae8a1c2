package playstyle;

import androidx.compose.runtime.r1_2;
import com.raldanor.base.utils.ScreenUtils;
import app.compose.CommonUtilsKt;

/**
 * Computes the background width ratio once per start and writes it to widthRatio. It never
 * suspends.
 */
@or.e_2(c = "com.raldanor.musicplayer.ui.playstyle.PlayStyleFifthBackgroundKt$PlayStyleFifthBackground$1$1", f = "PlayStyleFifthBackground.kt", l = {}, m = "invokeSuspend")
public final class FifthBackgroundScaleCoroutine extends or.i_2 implements vr.p_2 {
    public final r1_2<Float> widthRatio;

    public FifthBackgroundScaleCoroutine(r1_2<Float> state, mr.d_2<? super FifthBackgroundScaleCoroutine> continuation) {
        super(continuation, 2);
        this.widthRatio = state;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> completion) {
        r1_2<Float> state = this.widthRatio;

        return (mr.d_2<ir.a0_2>) (mr.d_2) new FifthBackgroundScaleCoroutine(state, (mr.d_2) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        mr.d_2 continuation = (mr.d_2) completion;

        return ((FifthBackgroundScaleCoroutine) (Object) h((gs.x_2) scope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object value) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(value);
        r1_2<Float> state = this.widthRatio;
        // Screen width without the 25dp margins on both sides, relative to a 309dp design width
        Float availableWidth = (float) ScreenUtils.getRealScreenWidth();
        availableWidth = (float) availableWidth - (float) CommonUtilsKt.dpToPx(25.0f) * 2.0f;
        // Example at density 3 on a 1080px screen: 25dp is 75px, so the width is 1080-150=930.
        // 309dp is 927px, so the ratio is about 1.003. The result is negative below 50dp of width.
        state.setValue(availableWidth * 1.0f / ((float) CommonUtilsKt.dpIntToPx(0x135)));

        return ir.a0_2.a;
    }

}
