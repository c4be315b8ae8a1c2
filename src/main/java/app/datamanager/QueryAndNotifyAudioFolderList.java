package app.datamanager;

import app.ignorepath.AppPreferences;
import logging.LogUtil;

/**
 * Pushes the full audio list to the playlist cache and logs how long this took since $startTime.
 */
@or.e_2(c = "com.raldanor.ta.datamanager.impl.AudioDataManager$queryAndNotifyAudioFolderList$1", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class QueryAndNotifyAudioFolderList extends or.i_2 implements vr.p_2 {

    // Taken when the task is created, so the logged time also covers any wait before l runs.
    public final long $startTime;

    public QueryAndNotifyAudioFolderList(long startTime, mr.d_2<? super QueryAndNotifyAudioFolderList> continuation) {
        super(continuation, 2);
        this.$startTime = startTime;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((QueryAndNotifyAudioFolderList) (Object) h(coroutineScope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object obj, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new QueryAndNotifyAudioFolderList(this.$startTime, (mr.d_2) continuation);
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(obj);
        // The flag is negated: getAllAudio gets true when show-all-folders is off.
        AudioDataManager.getPlaylistLiveData().l(AudioDataManager.repository.getAllAudio(!AppPreferences.isShowAllFolders()));
        // The logged value is in milliseconds.
        LogUtil.logVerbose("xmedia", "audio updateFolderList userTime = " + (System.currentTimeMillis() - this.$startTime));
        return ir.a0_2.a;
    }
}
