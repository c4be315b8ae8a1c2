package app.datamanager;

import app.ignorepath.IgnorePathConstants;
import folder.FolderKey;
import media.RefreshState;

import java.util.Collection;
import java.util.List;
import java.util.Map;

@or.e_2(c = "com.raldanor.ta.datamanager.impl.VideoDataManager$asyncFolderVideoList$job$1", f = "VideoDataManager.kt", l = {561}, m = "invokeSuspend")
public final class AsyncFolderVideoListJob extends or.i_2 implements vr.p_2 {
    public Object L$0;
    public final FolderKey $folderKey;
    public final long $folderId;

    public AsyncFolderVideoListJob(FolderKey folderKey, long folderId, mr.d_2<? super AsyncFolderVideoListJob> continuation) {
        super(continuation, 2);
        this.$folderKey = folderKey;
        this.$folderId = folderId;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> continuation) {
        AsyncFolderVideoListJob asyncFolderVideoListJob = new AsyncFolderVideoListJob(this.$folderKey, this.$folderId, (mr.d_2) continuation);
        // Stores the scope in L$0 so l can read it back.
        asyncFolderVideoListJob.L$0 = value;
        return (mr.d_2<ir.a0_2>) (mr.d_2) asyncFolderVideoListJob;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AsyncFolderVideoListJob) (Object) h((gs.x_2) scope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);
        gs.x_2 coroutineScope = (gs.x_2) this.L$0;
        Map map = (Map) VideoDataManager.folderStatusMap.getValue();
        FolderKey folderKey = this.$folderKey;
        Object liveData = map.get(folderKey);
        // Creates and stores an entry for the folder on first use, so later lookups with an equal
        // FolderKey share one object. The map must be mutable.
        if (liveData == null) {
            liveData = new ObservedSourceLiveData(folderKey);
            map.put(folderKey, liveData);
        }
        ((androidx.lifecycle.b0_2) liveData).l(RefreshState.REFRESHING);
        List<String> list = IgnorePathConstants.ignorePaths.d();
        if (list != null) {
            Collection<String> collection = (Collection) list;
        }
        // Always ends with a NullPointerException.
        throw null;
    }
}
