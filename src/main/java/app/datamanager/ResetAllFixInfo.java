/*
 * Coroutine body that clears stored fix data for audio through three MediaDelegate delegates, in
 * order: clearFixInfo on the audio info delegate, clearAll on the audio fix delegate, and
 * resetFixStatus on the lyrics info delegate. It takes no input and returns Unit.
 */
package app.datamanager;

import app.media6.MediaDelegate;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "datamanager.AudioDataManager$resetAllFixInfo$1", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class ResetAllFixInfo extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public ResetAllFixInfo(kotlin.coroutines.Continuation<? super ResetAllFixInfo> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ResetAllFixInfo((kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) continuation;
        // Each invocation runs on a fresh instance built from the completion. The scope argument
        // is not used.
        return new ResetAllFixInfo(completion).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result throws here, before any delegate is touched.
        kotlin.ResultKt.throwOnFailure(result);
        // The three calls run in sequence with no catch, so an exception from one leaves the later
        // ones unrun.
        MediaDelegate.INSTANCE.getAudioInfoDelegate().clearFixInfo();
        MediaDelegate.INSTANCE.getAudioFixDelegate().clearAll();
        MediaDelegate.INSTANCE.getLyricsInfoDelegate().resetFixStatus();
        return kotlin.Unit.INSTANCE;
    }
}
