/*
 * Reloads the full video folder list as a coroutine body and publishes progress through
 * VideoDataManager's shared state. It passes REFRESHING to refreshingState, and seeds
 * refreshStatus with the already stored folders when it holds nothing yet. It then loads all
 * folders into the database through videoRepo, publishes the re-queried list, and passes DONE.
 * Finally it clears VideoDataManager.asyncJob and reports a timing event.
 */
package app.datamanager;

import analytics.EventBuilder;
import app.ads.MiscUtilsKt;
import app.ignorepath.AppPreferencesKt;
import app.media.audio.VideoRepository;
import media.RefreshState;

import java.util.ArrayList;
import java.util.Collection;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.datamanager.VideoDataManager$asyncRefreshHomeFolder$1", f = "VideoDataManager.kt", l = {}, m = "invokeSuspend")
public final class AsyncRefreshHomeFolderJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    // Millisecond timestamp captured at launch. The event's used_time is measured from it against
    // System.currentTimeMillis().
    public final long $startTime;

    public AsyncRefreshHomeFolderJob(long startTime, kotlin.coroutines.Continuation<? super AsyncRefreshHomeFolderJob> continuation) {
        super(2, continuation);
        this.$startTime = startTime;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new AsyncRefreshHomeFolderJob(this.$startTime, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AsyncRefreshHomeFolderJob) (Object) h((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);
        VideoDataManager videoDataManager = VideoDataManager.INSTANCE;
        kotlin.Lazy lazy = VideoDataManager.refreshingState;
        ((androidx.lifecycle.MutableLiveData) lazy.getValue()).l(RefreshState.REFRESHING);
        Collection collection = (Collection) VideoDataManager.refreshStatus(videoDataManager).d();
        // Seeds only when refreshStatus yields null or an empty collection, so existing content is
        // not replaced before the reload completes.
        if (collection == null || collection.isEmpty()) {
            ArrayList arrayList = VideoDataManager.videoRepo.queryAllFolders();
            VideoDataManager.refreshStatus(videoDataManager).l(arrayList);
        }
        VideoRepository videoRepository = VideoDataManager.videoRepo;
        // loadAllFoldersToDb runs before the second query, so the list published next reflects
        // what it wrote.
        videoRepository.loadAllFoldersToDb();
        ArrayList arrayList2 = videoRepository.queryAllFolders();
        VideoDataManager.refreshStatus(videoDataManager).l(arrayList2);
        ((androidx.lifecycle.MutableLiveData) lazy.getValue()).l(RefreshState.DONE);
        // Cleared only after DONE has been sent.
        VideoDataManager.asyncJob = null;
        EventBuilder action = MiscUtilsKt.createAction("xmedia_data_action");
        action.put("act", "home_folder");
        // Elapsed time as a decimal string: a start of 1000 and a current time of 1350 gives
        // "350". The count is the size of the re-queried folder list.
        action.put("used_time", String.valueOf(System.currentTimeMillis() - this.$startTime));
        action.put("count", String.valueOf(arrayList2.size()));
        action.put("type", "video");
        action.report(AppPreferencesKt.isFastFindFile());
        return kotlin.Unit.a;
    }
}
