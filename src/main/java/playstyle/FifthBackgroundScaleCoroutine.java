/*
 * Computes a width ratio for a background from the real screen width and stores it in a captured
 * MutableState<Float> once per run. h copies the coroutine bound to the same state, and invoke
 * runs that copy's l with Unit.
 */
package playstyle;

import androidx.compose.runtime.MutableState;
import com.raldanor.base.utils.ScreenUtils;
import app.compose.CommonUtilsKt;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.playstyle.PlayStyleFifthBackgroundKt$PlayStyleFifthBackground$1$1", f = "PlayStyleFifthBackground.kt", l = {}, m = "invokeSuspend")
public final class FifthBackgroundScaleCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final MutableState<Float> widthRatio;

    public FifthBackgroundScaleCoroutine(MutableState<Float> state, kotlin.coroutines.Continuation<? super FifthBackgroundScaleCoroutine> continuation) {
        super(2, continuation);
        this.widthRatio = state;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> completion) {
        MutableState<Float> state = this.widthRatio;

        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new FifthBackgroundScaleCoroutine(state, (kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;

        return ((FifthBackgroundScaleCoroutine) (Object) h((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(value);
        MutableState<Float> state = this.widthRatio;
        // Screen width without the 25dp margins on both sides, relative to a 309dp design width
        Float availableWidth = (float) ScreenUtils.getRealScreenWidth();
        // The margins are subtracted in float, so a screen narrower than both margins gives a
        // negative ratio.
        availableWidth = (float) availableWidth - (float) CommonUtilsKt.dpToPx(25.0f) * 2.0f;
        // Example: on a 1080 px screen where 25dp converts to 75 px and 309dp to 927 px, (1080 -
        // 150) / 927 gives about 1.003. If the conversion returns zero, float division yields
        // Infinity instead of throwing.
        state.setValue(availableWidth * 1.0f / ((float) CommonUtilsKt.dpIntToPx(0x135)));

        return kotlin.Unit.a;
    }

}
