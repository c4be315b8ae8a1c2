package app.datamanager;

import app.media6.MediaDelegate;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "datamanager.AudioDataManager$resetAllFixInfo$1", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class ResetAllFixInfo extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public ResetAllFixInfo(kotlin.coroutines.Continuation<? super ResetAllFixInfo> continuation) {
        super(continuation, 2);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ResetAllFixInfo((kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) continuation;
        return new ResetAllFixInfo(completion).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);
        // The three resets run in order. If one throws, the later ones never run and fix data is
        // left partly reset.
        MediaDelegate.audioInfoDelegate.resetFixInfo();
        MediaDelegate.audioFixDelegate.clearAll();
        MediaDelegate.mediaStatusDelegate.resetFixStatus();
        return kotlin.Unit.a;
    }
}
