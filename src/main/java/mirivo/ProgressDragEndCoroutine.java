/*
 * Handles the end of a drag on a progress slider. It clears the dragging flag and then passes the
 * stored progress value to the onValueChange callback. All three captured values come in through
 * the constructor. invoke ignores the scope and the float it receives and runs a fresh instance at
 * once, so the callback gets the value held in the progress state rather than the incoming
 * argument.
 */
package mirivo;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.play.mirivo.MiriVoTopPartKt$ProgressSlider$1$4$1", f = "MiriVoTopPart.kt", l = {}, m = "invokeSuspend")
public final class ProgressDragEndCoroutine extends SuspendLambda implements Function3 {
    public final MutableState<Float> $progress;

    public final MutableState<Boolean> $isDragging;
    public final Function1<Float, Unit> $onValueChange;

    public ProgressDragEndCoroutine(Function1<? super Float, Unit> onValueChange, MutableState<Boolean> isDragging, MutableState<Float> progress, Continuation<? super ProgressDragEndCoroutine> continuation) {
        super(3, continuation);
        this.$onValueChange = (Function1<Float, Unit>) onValueChange;
        this.$isDragging = isDragging;
        this.$progress = progress;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The flag is cleared before the callback runs, so state read inside the callback already
        // shows no drag.
        this.$isDragging.setValue(Boolean.FALSE);
        this.$onValueChange.invoke(new Float(MiriVoTopPartKt.readFloat(this.$progress)));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object value, Object completion) {
        ((Number) value).floatValue();
        return new ProgressDragEndCoroutine(this.$onValueChange, this.$isDragging, this.$progress, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }
}
