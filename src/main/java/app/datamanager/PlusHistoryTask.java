/*
 * Coroutine body with no captured state that calls AudioDataManager.reloadAllAudioLiveData on
 * AudioDataManager.INSTANCE and returns Unit. invoke gets a new instance from h and runs l on it,
 * so every run starts from the same empty state.
 */
package app.datamanager;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "datamanager.AudioDataManager$plusHistory$3", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class PlusHistoryTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public PlusHistoryTask(kotlin.coroutines.Continuation<? super PlusHistoryTask> continuation) {
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PlusHistoryTask) (Object) h(coroutineScope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new PlusHistoryTask((kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object l(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(obj);
        // The reload always targets the INSTANCE singleton rather than an object passed in, so
        // every run acts on the same manager.
        AudioDataManager.reloadAllAudioLiveData(AudioDataManager.INSTANCE);
        return kotlin.Unit.a;
    }
}
