/*
 * Coroutine body with three parameters that puts the current font-size state into one of four
 * bands. It reports a text size for that band and sets the state to a multiple of defaultSize.
 * invoke builds a fresh instance from the same captured values and runs it at once, returning
 * Unit. Its float argument is only unboxed and plays no part in the result.
 */
package app.music.ui;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.LyricCustomDialogKt$TextSizeChangeView$1$1$4$1", f = "LyricCustomDialog.kt", l = {}, m = "invokeSuspend")
public final class TextSizeChangeAction extends SuspendLambda implements Function3 {
    public final androidx.compose.runtime.MutableState<Float> fontSizeState;
    public final float sizeStep;
    public final Function1<Integer, Unit> onSizeChanged;
    public final float defaultSize;

    public TextSizeChangeAction(androidx.compose.runtime.MutableState<Float> fontSizeState, float sizeStep, Function1<? super Integer, Unit> onSizeChanged, float defaultSize, Continuation<? super TextSizeChangeAction> continuation) {
        super(3, continuation);
        this.fontSizeState = fontSizeState;
        this.sizeStep = sizeStep;
        this.onSizeChanged = (Function1<Integer, Unit>) onSizeChanged;
        this.defaultSize = defaultSize;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        androidx.compose.runtime.MutableState<Float> fontSize = this.fontSizeState;
        float floatValue = ((Number) fontSize.getValue()).floatValue();
        Function1<Integer, Unit> callback = this.onSizeChanged;
        float step = this.sizeStep;
        // Stays 0 for the lowest band, so the state is set to 0 there.
        float newSize = 0.0f;
        // Bands by sizeStep: below step gives 14 and 0; below 3×step gives 16 and defaultSize;
        // below 5×step gives 18 and 2×defaultSize; anything else gives 20 and 3×defaultSize.
        // Example: step 10, defaultSize 10 and value 27 report 16 and set the state to 10.
        if (floatValue < step) {
            callback.invoke(new Integer(14));
        } else {
            float baseSize = this.defaultSize;
            if (floatValue < 3 * step) {
                callback.invoke(new Integer(16));
                newSize = baseSize;
            } else if (floatValue < step * 5) {
                callback.invoke(new Integer(18));
                newSize = 2 * baseSize;
            } else {
                callback.invoke(new Integer(20));
                newSize = baseSize * 3;
            }
        }
        // Writing the snapped size back moves the control onto its band's position.
        fontSize.setValue(new Float(newSize));
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object scope, Object value, Object completion) {
        return invoke2(scope, value, completion);
    }

    public final Object invoke2(Object scope, Object value, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        ((Number) value).floatValue();
        Continuation continuation = (Continuation) completion;
        TextSizeChangeAction textSizeChangeAction = new TextSizeChangeAction(this.fontSizeState, this.sizeStep, this.onSizeChanged, this.defaultSize, continuation);
        Unit unit = Unit.INSTANCE;
        // Runs the fresh instance straight through, since the body never suspends.
        textSizeChangeAction.invokeSuspend(unit);
        return unit;
    }
}
