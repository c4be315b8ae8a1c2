/*
 * Marks a progress slider as being dragged by setting the captured isDragging state to true when a
 * drag starts. invoke discards its scope and position arguments, builds a fresh instance that
 * holds the same state, and runs its body at once. The body has no suspension point and returns
 * Unit.
 */
package mirivo;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "com.raldanor.musicplayer.ui.music.play.mirivo.MiriVoTopPartKt$ProgressSlider$1$3$1", f = "MiriVoTopPart.kt", l = {}, m = "invokeSuspend")
public final class ProgressDragStartCoroutine extends SuspendLambda implements Function3 {
    public final MutableState<Boolean> $isDragging;

    public ProgressDragStartCoroutine(MutableState<Boolean> isDragging, Continuation<? super ProgressDragStartCoroutine> continuation) {
        super(3, continuation);
        this.$isDragging = isDragging;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        this.$isDragging.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object position, Object completion) {
        return new ProgressDragStartCoroutine(this.$isDragging, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }
}
