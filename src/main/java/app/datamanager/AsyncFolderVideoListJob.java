/*
 * Coroutine body for refreshing a video folder keyed by FolderKey in the shared
 * VideoDataManager.folderStatusMap. It finds or creates that folder's ObservedSourceLiveData and
 * passes it RefreshState.REFRESHING. It then reads the ignore-path list from IgnorePathConstants.
 * The scope the body runs in is handed over through L$0, which h sets on the copy it builds.
 */
package app.datamanager;

import app.ignorepath.IgnorePathConstants;
import folder.FolderKey;
import media.RefreshState;

import java.util.Collection;
import java.util.List;
import java.util.Map;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.datamanager.VideoDataManager$asyncFolderVideoList$job$1", f = "VideoDataManager.kt", l = {561}, m = "invokeSuspend")
public final class AsyncFolderVideoListJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    // Holds the CoroutineScope value given to h. The body casts it back before use.
    public Object L$0;
    public final FolderKey $folderKey;
    // Folder id captured at launch and copied into every instance h creates.
    public final long $folderId;

    public AsyncFolderVideoListJob(FolderKey folderKey, long folderId, kotlin.coroutines.Continuation<? super AsyncFolderVideoListJob> continuation) {
        super(2, continuation);
        this.$folderKey = folderKey;
        this.$folderId = folderId;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> continuation) {
        AsyncFolderVideoListJob asyncFolderVideoListJob = new AsyncFolderVideoListJob(this.$folderKey, this.$folderId, (kotlin.coroutines.Continuation) continuation);
        // Stores the scope on the copy, because the body reads it from L$0 rather than taking it
        // as an argument.
        asyncFolderVideoListJob.L$0 = value;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) asyncFolderVideoListJob;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AsyncFolderVideoListJob) (Object) h((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.L$0;
        Map map = (Map) VideoDataManager.folderStatusMap.getValue();
        FolderKey folderKey = this.$folderKey;
        // Get-or-create on the shared map: a key seen for the first time gets a new
        // ObservedSourceLiveData, stored before REFRESHING is sent.
        Object liveData = map.get(folderKey);
        if (liveData == null) {
            liveData = new ObservedSourceLiveData(folderKey);
            map.put(folderKey, liveData);
        }
        ((androidx.lifecycle.MutableLiveData) liveData).l(RefreshState.REFRESHING);
        List<String> list = IgnorePathConstants.ignorePaths.d();
        if (list != null) {
            Collection<String> collection = (Collection) list;
        }
        // Always ends with a NullPointerException.
        throw null;
    }
}
