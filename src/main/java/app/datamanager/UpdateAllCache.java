package app.datamanager;

import app.history.FolderKey;
import app.scope.AppScope;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Refreshes every video cache in a fixed order: the main list, the status list, each folder, the
 * full list, the playlists, then each playlist video list.
 */
@or.e_2(c = "com.raldanor.ta.datamanager.impl.VideoDataManager$updateAllCache$1", f = "VideoDataManager.kt", l = {}, m = "invokeSuspend")
public final class UpdateAllCache extends or.i_2 implements vr.p_2 {

    public UpdateAllCache(mr.d_2<? super UpdateAllCache> continuation) {
        super(continuation, 2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((UpdateAllCache) (Object) h(coroutineScope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object obj, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new UpdateAllCache((mr.d_2) continuation);
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(obj);
        VideoDataManager videoDataManager = VideoDataManager.INSTANCE;
        // only caches that are currently observed get refreshed
        if (VideoDataManager.getRefreshLiveData().e()) {
            VideoDataManager.queryVideoList$default(videoDataManager);
        }
        // The full list from getAllVideos is read only inside this branch.
        if (VideoDataManager.refreshStatus(videoDataManager).e()) {
            ArrayList allVideos = VideoDataManager.videoRepo.getAllVideos();
            VideoDataManager.refreshStatus(videoDataManager).l(allVideos);
        }
        // Every folder key in getFolderVideoLists is refreshed, with no check first.
        for (Map.Entry entry : (Set<Map.Entry>) VideoDataManager.getFolderVideoLists().entrySet()) {
            VideoDataManager.asyncRefreshFolder((FolderKey) entry.getKey());
        }
        // This is the same INSTANCE, typed as BaseDataManager for the playlist members below.
        BaseDataManager videoDataManager2 = VideoDataManager.INSTANCE;
        if (((androidx.lifecycle.b0_2) VideoDataManager.allVideoLiveData.getValue()).e()) {
            // The full refresh is not run here. It is handed over as an AllCacheRefresh block,
            // together with AppScope's scope.
            gs.e_2.b(AppScope.getScope(), null, null, new UpdateAllCache.AllCacheRefresh(null), 3);
        }
        if (videoDataManager2.getPlaylistLiveDataMap().e()) {
            videoDataManager2.startListSync();
        }
        // Each key in getVideoLiveDataMap is used as a playlist id for asyncPlaylistVideoList.
        for (Map.Entry entry2 : (Set<Map.Entry>) videoDataManager2.getVideoLiveDataMap().entrySet()) {
            VideoDataManager.INSTANCE.asyncPlaylistVideoList((String) entry2.getKey());
        }
        return ir.a0_2.a;
    }

    /* compiled from: VideoDataManager.kt */
    @or.e_2(c = "com.raldanor.ta.datamanager.impl.VideoDataManager$updateAllCache$1$2", f = "VideoDataManager.kt", l = {}, m = "invokeSuspend")
    public static final class AllCacheRefresh extends or.i_2 implements vr.p_2 {

        // Carries no state. Its only work is refreshAllVideos$default on INSTANCE.
        public AllCacheRefresh(mr.d_2<? super AllCacheRefresh> continuation) {
            super(continuation, 2);
        }

        @Override
        public final Object invoke(Object coroutineScope, Object continuation) {
            return ((AllCacheRefresh) (Object) h(coroutineScope, (mr.d_2) continuation)).l(ir.a0_2.a);
        }

        @Override
        public final mr.d_2<ir.a0_2> h(Object obj, mr.d_2<?> continuation) {
            return (mr.d_2<ir.a0_2>) (mr.d_2) new AllCacheRefresh((mr.d_2) continuation);
        }

        @Override
        public final Object l(Object obj) {
            nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
            ir.o_2.b(obj);
            VideoDataManager.refreshAllVideos$default(VideoDataManager.INSTANCE);
            return ir.a0_2.a;
        }
    }
}
