/*
 * Coroutine body that refreshes the video caches VideoDataManager keeps: the main refresh list,
 * the status list, each folder list, the full video list, the playlist list and each playlist's
 * video list. The main, status, full and playlist caches are each guarded by a check on their live
 * data, but the folder and playlist-video loops run for every key. Folder and playlist video lists
 * are refreshed through their per-key async methods. The full-list refresh is launched as a
 * separate AllCacheRefresh coroutine in AppScopes's scope instead of running inline. The nested
 * AllCacheRefresh body only calls refreshAllVideos$default on VideoDataManager.INSTANCE.
 */
package app.datamanager;

import app.history.FolderKey;
import app.util.AppScopes;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.datamanager.VideoDataManager$updateAllCache$1", f = "VideoDataManager.kt", l = {}, m = "invokeSuspend")
public final class UpdateAllCache extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public UpdateAllCache(kotlin.coroutines.Continuation<? super UpdateAllCache> continuation) {
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((UpdateAllCache) (Object) h(coroutineScope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new UpdateAllCache((kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object l(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(obj);
        VideoDataManager videoDataManager = VideoDataManager.INSTANCE;
        // only caches that are currently observed get refreshed
        if (VideoDataManager.getRefreshLiveData().e()) {
            VideoDataManager.queryVideoList$default(videoDataManager);
        }
        // The status cache is filled from the video repository's getAllVideos, behind the same
        // kind of check as the block above.
        if (VideoDataManager.refreshStatus(videoDataManager).e()) {
            ArrayList allVideos = VideoDataManager.videoRepo.getAllVideos();
            VideoDataManager.refreshStatus(videoDataManager).l(allVideos);
        }
        // Every folder key in the map is refreshed with no check on its live data; an empty map
        // skips this step.
        for (Map.Entry entry : (Set<Map.Entry>) VideoDataManager.getFolderVideoLists().entrySet()) {
            VideoDataManager.asyncRefreshFolder((FolderKey) entry.getKey());
        }
        // The same INSTANCE, held as a BaseDataManager for the playlist calls below.
        BaseDataManager videoDataManager2 = VideoDataManager.INSTANCE;
        if (((androidx.lifecycle.MutableLiveData) VideoDataManager.allVideoLiveData.getValue()).e()) {
            // The full refresh is not run here. It is handed over as an AllCacheRefresh block,
            // together with AppScopes's scope.
            kotlinx.coroutines.BuildersKt.b(AppScopes.getScope(), null, null, new UpdateAllCache.AllCacheRefresh(null), 3);
        }
        // Playlist list sync starts only under the same check used for the caches above.
        if (videoDataManager2.getPlaylistLiveDataMap().e()) {
            videoDataManager2.startListSync();
        }
        // Each key of the playlist video map is passed as a String to asyncPlaylistVideoList, for
        // every entry and with no check.
        for (Map.Entry entry2 : (Set<Map.Entry>) videoDataManager2.getVideoLiveDataMap().entrySet()) {
            VideoDataManager.INSTANCE.asyncPlaylistVideoList((String) entry2.getKey());
        }
        return kotlin.Unit.a;
    }

    /* compiled from: VideoDataManager.kt */
    @kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.datamanager.VideoDataManager$updateAllCache$1$2", f = "VideoDataManager.kt", l = {}, m = "invokeSuspend")
    public static final class AllCacheRefresh extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

        // The launch above builds this with a null continuation; h later creates a new instance
        // with the continuation it is given.
        public AllCacheRefresh(kotlin.coroutines.Continuation<? super AllCacheRefresh> continuation) {
            super(2, continuation);
        }

        @Override
        public final Object invoke(Object coroutineScope, Object continuation) {
            return ((AllCacheRefresh) (Object) h(coroutineScope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
        }

        @Override
        public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
            return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new AllCacheRefresh((kotlin.coroutines.Continuation) continuation);
        }

        @Override
        public final Object l(Object obj) {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.b(obj);
            // Captures nothing from the outer body and uses the default arguments of
            // refreshAllVideos$default.
            VideoDataManager.refreshAllVideos$default(VideoDataManager.INSTANCE);
            return kotlin.Unit.a;
        }
    }
}
