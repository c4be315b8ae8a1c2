package app.datamanager;

import app.media.audio.AudioRepoBase;
import app.media6.PlaylistManager;
import app.record.FileInfoRecord;
import app.sync.SyncManager;
import com.raldanor.ta.database.entity.FileInfo;
import com.raldanor.ta.database.entity.Playlist;
import media.RefreshState;
import types.TypeCodes;

import java.util.List;

/**
 * Rebuilds the stored video list of each matching playlist. It then pushes fresh lists to the
 * playlist caches and clears syncJob.
 */
@or.e_2(c = "com.raldanor.ta.datamanager.impl.BaseDataManager$asyncPlaylistAndDetail$1", f = "BaseDataManager.kt", l = {}, m = "invokeSuspend")
public final class AsyncPlaylistAndDetail extends or.i_2 implements vr.p_2 {

    public final BaseDataManager<FileInfo, FileInfoRecord> this$0;

    public AsyncPlaylistAndDetail(BaseDataManager<FileInfo, FileInfoRecord> baseDataManager, mr.d_2<? super AsyncPlaylistAndDetail> continuation) {
        super(continuation, 2);
        this.this$0 = baseDataManager;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AsyncPlaylistAndDetail) (Object) h(coroutineScope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object obj, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new AsyncPlaylistAndDetail(this.this$0, (mr.d_2) continuation);
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(obj);
        BaseDataManager<FileInfo, FileInfoRecord> baseDataManager = this.this$0;
        ((androidx.lifecycle.b0_2) baseDataManager.playlistVideoCache.getValue()).l(RefreshState.REFRESHING);
        AudioRepoBase<FileInfo, FileInfoRecord> repository = baseDataManager.getRepository();
        PlaylistManager.CachedPlaylistDao cachedPlaylistDao = PlaylistManager.cachedDao;
        int keyHashCode = TypeCodes.code(repository.getKeyHashCode());
        // Playlists are chosen by the type code of the repository key hash, and only those with a
        // status in SyncManager.mergeableStatuses.
        List<Playlist> findPlaylists = cachedPlaylistDao.findPlaylists(keyHashCode, SyncManager.mergeableStatuses);
        for (Playlist playlist : findPlaylists) {
            // The list is saved before queryVideoList reads it for the same playlist.
            baseDataManager.saveVideoList(playlist, baseDataManager.loadVideoList(playlist));
            androidx.lifecycle.b0_2<List<FileInfo>> mutableLiveData = (androidx.lifecycle.b0_2) baseDataManager.getVideoLiveDataMap().get(playlist.getId());
            // A playlist with no entry in getVideoLiveDataMap is still saved, but no list is
            // pushed for it.
            if (mutableLiveData != null) {
                mutableLiveData.l(baseDataManager.queryVideoList(playlist));
            }
        }
        // The playlist list is pushed once, only after every playlist has been handled.
        baseDataManager.getPlaylistLiveDataMap().l(findPlaylists);
        ((androidx.lifecycle.b0_2) baseDataManager.playlistVideoCache.getValue()).l(RefreshState.DONE);
        // syncJob is cleared last, after DONE.
        baseDataManager.syncJob = null;
        return ir.a0_2.a;
    }
}
