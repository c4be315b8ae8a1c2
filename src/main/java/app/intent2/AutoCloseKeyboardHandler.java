/*
 * Turns each pointer press into a call of the stored callback. invoke hands the pointer scope and
 * a fresh AutoCloseKeyboardCoroutine to the tap-gesture detector, and that coroutine calls
 * onAutoClose when it runs. The same callback is shared by the handler and every coroutine it
 * creates.
 */
package app.intent2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Pointer handler that runs the callback whenever the pointer is pressed.
 */
public final class AutoCloseKeyboardHandler implements PointerInputEventHandler {
    public final Function0<Unit> onAutoClose;

    public AutoCloseKeyboardHandler(Function0<Unit> onAutoClose) {
        this.onAutoClose = onAutoClose;
    }

    @Override
    public final Object invoke(PointerInputScope scope, Continuation<? super Unit> continuation) {
        Object result = androidx.compose.foundation.gestures.TapGestureDetectorKt.d(scope, new AutoCloseKeyboardCoroutine(this.onAutoClose, null), null, continuation, 11);
        // Passing the suspension marker back lets the caller suspend until the detector ends. Any
        // other result means it already finished, so it is replaced by Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @DebugMetadata(c = "com.raldanor.musicplayer.ExtendKt$autoCloseKeyboard$1$1", f = "Extend.kt", l = {}, m = "invokeSuspend")
    public static final class AutoCloseKeyboardCoroutine extends SuspendLambda implements Function3<androidx.compose.foundation.gestures.PressGestureScope, androidx.compose.ui.geometry.Offset, Continuation<? super Unit>, Object> {
        public final Function0<Unit> onAutoClose;

        // invoke passes a null continuation here. The arity of 3 matches the press scope, the
        // offset and the continuation parameters.
        public AutoCloseKeyboardCoroutine(Function0<Unit> function0, Continuation<? super AutoCloseKeyboardCoroutine> continuation2) {
            super(3, (Continuation) continuation2);
            this.onAutoClose = function0;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            // The callback runs synchronously, so handling a press never suspends. The press scope
            // and offset are ignored.
            this.onAutoClose.invoke();
            return Unit.INSTANCE;
        }

        @Override
        public final Object invoke(androidx.compose.foundation.gestures.PressGestureScope scope, androidx.compose.ui.geometry.Offset position, Continuation<? super Unit> continuation2) {
            // A new instance per press keeps each call's continuation apart from the template
            // instance held by the handler.
            return new AutoCloseKeyboardCoroutine(this.onAutoClose, continuation2).invokeSuspend(Unit.INSTANCE);
        }
    }
}
