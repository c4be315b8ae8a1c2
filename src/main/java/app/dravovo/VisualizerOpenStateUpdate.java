/*
 * Coroutine body that copies the isOpenCoolMode2 setting from AppPrefs into
 * DravoVoController.visibleState. It reads no input of its own and returns Unit.
 */
package app.dravovo;

import app.dallezo.AppPrefs;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.ui.visualizer.dravovo.DravoVoController$updateVisualizerOpenState$1", f = "DravoVoController.kt", l = {}, m = "invokeSuspend")
public final class VisualizerOpenStateUpdate extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public VisualizerOpenStateUpdate(kotlin.coroutines.Continuation<? super VisualizerOpenStateUpdate> continuation) {
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new VisualizerOpenStateUpdate((kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) continuation;
        // A fresh instance built from the completion runs the body. The scope is cast but not
        // read.
        return new VisualizerOpenStateUpdate(completion).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);
        // The setting is read when the body runs, not at launch, so each run picks up the value
        // stored at that moment.
        DravoVoController.visibleState.setValue(AppPrefs.INSTANCE.isOpenCoolMode2());
        return kotlin.Unit.a;
    }
}
