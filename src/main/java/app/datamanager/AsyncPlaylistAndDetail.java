/*
 * Runs a coroutine body, bound to one BaseDataManager, that refreshes every cached playlist
 * together with its video list. invoke gets a new instance from h and runs l on it. l first sets
 * the playlist-video cache to REFRESHING. It then finds the playlists for the repository's key
 * code that have a mergeable sync status, and saves each playlist's loaded video list. It hands
 * the queried list to any live data stored under that playlist's id, passes the playlist list to
 * the playlist live data, sets the cache to DONE and clears the manager's syncJob. l returns Unit
 * directly and has no suspension point.
 */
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

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.ta.datamanager.impl.BaseDataManager$asyncPlaylistAndDetail$1", f = "BaseDataManager.kt", l = {}, m = "invokeSuspend")
public final class AsyncPlaylistAndDetail extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    // Manager whose caches, repository and syncJob the body reads and writes; h passes it on to
    // each copy it creates.
    public final BaseDataManager<FileInfo, FileInfoRecord> this$0;

    public AsyncPlaylistAndDetail(BaseDataManager<FileInfo, FileInfoRecord> baseDataManager, kotlin.coroutines.Continuation<? super AsyncPlaylistAndDetail> continuation) {
        super(2, continuation);
        this.this$0 = baseDataManager;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invoke runs on a new instance created by h, so no state from an earlier call is
        // reused.
        return ((AsyncPlaylistAndDetail) (Object) h(coroutineScope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new AsyncPlaylistAndDetail(this.this$0, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object l(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(obj);
        BaseDataManager<FileInfo, FileInfoRecord> baseDataManager = this.this$0;
        ((androidx.lifecycle.MutableLiveData) baseDataManager.playlistVideoCache.getValue()).l(RefreshState.REFRESHING);
        AudioRepoBase<FileInfo, FileInfoRecord> repository = baseDataManager.getRepository();
        PlaylistManager.CachedPlaylistDao cachedPlaylistDao = PlaylistManager.cachedDao;
        // Playlists are looked up by the code TypeCodes derives from the repository's key hash
        // code, not by the raw hash code.
        int keyHashCode = TypeCodes.code(repository.getKeyHashCode());
        // Only playlists whose status is in SyncManager.mergeableStatuses come back; an empty
        // result skips the loop but still reaches the steps after it.
        List<Playlist> findPlaylists = cachedPlaylistDao.findPlaylists(keyHashCode, SyncManager.mergeableStatuses);
        for (Playlist playlist : findPlaylists) {
            // The loaded list is saved before queryVideoList runs below, so the query always comes
            // after the save for the same playlist.
            baseDataManager.saveVideoList(playlist, baseDataManager.loadVideoList(playlist));
            androidx.lifecycle.MutableLiveData<List<FileInfo>> mutableLiveData = (androidx.lifecycle.MutableLiveData) baseDataManager.getVideoLiveDataMap().get(playlist.getId());
            // Playlists with no live data stored under their id are saved but skipped here.
            if (mutableLiveData != null) {
                mutableLiveData.l(baseDataManager.queryVideoList(playlist));
            }
        }
        baseDataManager.getPlaylistLiveDataMap().l(findPlaylists);
        ((androidx.lifecycle.MutableLiveData) baseDataManager.playlistVideoCache.getValue()).l(RefreshState.DONE);
        // Cleared only after every step above has finished; if any step throws, syncJob keeps its
        // old value.
        baseDataManager.syncJob = null;
        return kotlin.Unit.a;
    }
}
