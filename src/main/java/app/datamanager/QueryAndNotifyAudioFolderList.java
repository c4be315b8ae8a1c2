/*
 * Coroutine body that queries the audio repository's full folder list, posts it to
 * AudioDataManager's folder live data and logs the time taken since startTime. The flag given to
 * the repository is the inverse of AppPreferences.isShowAllFolders, so turning that setting on
 * passes false. postValue is the LiveData call that hands a value over for delivery on the main
 * thread, so this body can run on a background thread.
 */
package app.datamanager;

import app.ignorepath.AppPreferences;
import logging.LogUtil;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "datamanager.AudioDataManager$queryAndNotifyAudioFolderList$1", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class QueryAndNotifyAudioFolderList extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    // Taken when the task is created, so the logged time also covers any wait before invokeSuspend runs.
    public final long $startTime;

    public QueryAndNotifyAudioFolderList(long startTime, kotlin.coroutines.Continuation<? super QueryAndNotifyAudioFolderList> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.$startTime = startTime;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((QueryAndNotifyAudioFolderList) (Object) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        // The start time is copied into each new instance, so elapsed time still counts from the
        // value taken when the task was first created.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new QueryAndNotifyAudioFolderList(this.$startTime, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        datamanager.AudioDataManager.INSTANCE.getFolderInfoLiveData().postValue(datamanager.AudioDataManager.repository.queryAllFolderList(!AppPreferences.isShowAllFolders()));
        // Example: a startTime of 1000 and a current time of 1350 log userTime = 350, in
        // milliseconds.
        LogUtil.logVerbose("xmedia", "audio updateFolderList userTime = " + (System.currentTimeMillis() - this.$startTime));
        return kotlin.Unit.INSTANCE;
    }
}
