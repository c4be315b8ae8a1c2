package app.datamanager;

import app.media6.MediaDelegate;
import app.media6.PlaylistManager;

import java.util.LinkedHashMap;

/**
 * Resets playlist and media state, then rebuilds the audio caches from it.
 */
@or.e_2(c = "com.raldanor.ta.datamanager.impl.AudioDataManager$reInitHistoryOrCollection$1", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class ReInitHistoryOrCollection extends or.i_2 implements vr.p_2 {

    public ReInitHistoryOrCollection(mr.d_2<? super ReInitHistoryOrCollection> continuation) {
        super(continuation, 2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ReInitHistoryOrCollection) (Object) h(coroutineScope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object obj, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new ReInitHistoryOrCollection((mr.d_2) continuation);
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(obj);
        LinkedHashMap playlistMap = PlaylistManager.playlistMap;
        // Both resets run before the reload and startListSync, so those two read the reset state.
        PlaylistManager.reInit();
        MediaDelegate.reset();
        AudioDataManager audioDataManager = AudioDataManager.INSTANCE;
        AudioDataManager.reloadAllAudioLiveData(audioDataManager);
        audioDataManager.startListSync();
        return ir.a0_2.a;
    }
}
