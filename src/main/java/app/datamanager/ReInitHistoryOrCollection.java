/*
 * Coroutine body that resets playlist and media state and then rebuilds the audio data. It calls
 * PlaylistManager.reInit, MediaDelegate.reset, AudioDataManager.reloadAllAudioLiveData and finally
 * startListSync on the same manager. Because of this order, the reload and the list sync start
 * only after both resets have returned.
 */
package app.datamanager;

import app.media6.MediaDelegate;
import app.media6.PlaylistManager;

import java.util.LinkedHashMap;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "datamanager.AudioDataManager$reInitHistoryOrCollection$1", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class ReInitHistoryOrCollection extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public ReInitHistoryOrCollection(kotlin.coroutines.Continuation<? super ReInitHistoryOrCollection> continuation) {
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ReInitHistoryOrCollection) (Object) h(coroutineScope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ReInitHistoryOrCollection((kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object l(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(obj);
        LinkedHashMap playlistMap = PlaylistManager.playlistMap;
        // Runs first; if it throws, neither the media reset nor the reload happens.
        PlaylistManager.reInit();
        MediaDelegate.reset();
        AudioDataManager audioDataManager = AudioDataManager.INSTANCE;
        AudioDataManager.reloadAllAudioLiveData(audioDataManager);
        // List sync starts last, after the live data reload has returned.
        audioDataManager.startListSync();
        return kotlin.Unit.a;
    }
}
