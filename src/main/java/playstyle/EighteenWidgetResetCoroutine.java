/*
 * Clears a captured Compose MutableState<Boolean> by setting it to false once per run. h makes a
 * copy bound to the same state object, and invoke runs that copy's l with Unit. Every launch
 * writes false again, whatever the current value is.
 */
package playstyle;

import androidx.compose.runtime.MutableState;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.playstyle.PlayStyleEighteenWidgetKt$PlayStyleEighteenWidget$1$1", f = "PlayStyleEighteenWidget.kt", l = {}, m = "invokeSuspend")
public final class EighteenWidgetResetCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    // The state object comes from the caller. This class only writes to it and never reads it.
    public final MutableState<Boolean> resetState;

    public EighteenWidgetResetCoroutine(MutableState<Boolean> state, kotlin.coroutines.Continuation<? super EighteenWidgetResetCoroutine> continuation) {
        super(2, continuation);
        this.resetState = state;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> completion) {
        MutableState<Boolean> state = this.resetState;

        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new EighteenWidgetResetCoroutine(state, (kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;

        return ((EighteenWidgetResetCoroutine) (Object) h((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(value);
        // Writing through setValue lets Compose readers of this state see false on their next read
        // or recomposition.
        this.resetState.setValue(Boolean.FALSE);
        return kotlin.Unit.a;
    }

}
