package app.datamanager;

import analytics.EventBuilder;
import app.ads.MiscUtilsKt;
import app.ignorepath.AppPreferencesKt;
import app.media.audio.VideoRepository;
import media.RefreshState;

import java.util.ArrayList;
import java.util.Collection;

@or.e_2(c = "com.raldanor.ta.datamanager.impl.VideoDataManager$asyncRefreshHomeFolder$1", f = "VideoDataManager.kt", l = {}, m = "invokeSuspend")
public final class AsyncRefreshHomeFolderJob extends or.i_2 implements vr.p_2 {
    public final long $startTime;

    public AsyncRefreshHomeFolderJob(long startTime, mr.d_2<? super AsyncRefreshHomeFolderJob> continuation) {
        super(continuation, 2);
        this.$startTime = startTime;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new AsyncRefreshHomeFolderJob(this.$startTime, (mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AsyncRefreshHomeFolderJob) (Object) h((gs.x_2) scope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);
        VideoDataManager videoDataManager = VideoDataManager.INSTANCE;
        ir.q_2 lazy = VideoDataManager.refreshingState;
        ((androidx.lifecycle.b0_2) lazy.getValue()).l(RefreshState.REFRESHING);
        Collection collection = (Collection) VideoDataManager.refreshStatus(videoDataManager).d();
        // If no folder list has been published yet, whether null or empty, the current database
        // contents go out first, so observers have something during the full load.
        if (collection == null || collection.isEmpty()) {
            ArrayList arrayList = VideoDataManager.videoRepo.queryAllFolders();
            VideoDataManager.refreshStatus(videoDataManager).l(arrayList);
        }
        VideoRepository videoRepository = VideoDataManager.videoRepo;
        // Reloads every folder into the database, then queries again so the published list
        // reflects the reload.
        videoRepository.loadAllFoldersToDb();
        ArrayList arrayList2 = videoRepository.queryAllFolders();
        VideoDataManager.refreshStatus(videoDataManager).l(arrayList2);
        ((androidx.lifecycle.b0_2) lazy.getValue()).l(RefreshState.DONE);
        // Cleared only after DONE is posted.
        VideoDataManager.asyncJob = null;
        EventBuilder action = MiscUtilsKt.createAction("xmedia_data_action");
        action.put("act", "home_folder");
        // Milliseconds since startTime. A start of 1000 and a current time of 1450 reports "450".
        action.put("used_time", String.valueOf(System.currentTimeMillis() - this.$startTime));
        // The count is the size of the list queried after the reload.
        action.put("count", String.valueOf(arrayList2.size()));
        action.put("type", "video");
        action.report(AppPreferencesKt.isFastFindFile());
        return ir.a0_2.a;
    }
}
