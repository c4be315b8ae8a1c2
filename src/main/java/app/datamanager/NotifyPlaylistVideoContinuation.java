/*
 * Holds the resume state for BaseDataManager's notifyPlaylistVideoListIfNeed. When resumed, l
 * stores the incoming result, sets the label flag and calls back into that method through
 * access$notifyPlaylistVideoListIfNeed, passing this object.
 */
package app.datamanager;

import app.record.FileInfoRecord;
import com.raldanor.ta.database.entity.FileInfo;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.ta.datamanager.impl.BaseDataManager", f = "BaseDataManager.kt", l = {152}, m = "notifyPlaylistVideoListIfNeed")
public final class NotifyPlaylistVideoContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Typed slots for a manager and a live data object; this class only declares them and never
    // writes them.
    public BaseDataManager L$0;
    public androidx.lifecycle.MutableLiveData L$1;
    public int label;
    public Object result;
    public final BaseDataManager<FileInfo, FileInfoRecord> this$0;

    public NotifyPlaylistVideoContinuation(BaseDataManager<FileInfo, FileInfoRecord> baseDataManager, kotlin.coroutines.Continuation<? super NotifyPlaylistVideoContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = baseDataManager;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // marks the continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        // Passes null as the second argument and this object as the continuation, whose stored
        // result and flagged label carry the state to resume from.
        return BaseDataManager.access$notifyPlaylistVideoListIfNeed(this.this$0, null, this);
    }
}
