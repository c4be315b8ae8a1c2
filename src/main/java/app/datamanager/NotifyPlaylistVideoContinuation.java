package app.datamanager;

import app.record.FileInfoRecord;
import com.raldanor.ta.database.entity.FileInfo;

/**
 * Holds the state of a suspended notifyPlaylistVideoListIfNeed call. l keeps the resume value in
 * result, then calls it again with a null argument and this object.
 */
@or.e_2(c = "com.raldanor.ta.datamanager.impl.BaseDataManager", f = "BaseDataManager.kt", l = {152}, m = "notifyPlaylistVideoListIfNeed")
public final class NotifyPlaylistVideoContinuation extends or.c_2 {
    public BaseDataManager L$0;
    public androidx.lifecycle.b0_2 L$1;
    public int label;
    public Object result;
    public final BaseDataManager<FileInfo, FileInfoRecord> this$0;

    public NotifyPlaylistVideoContinuation(BaseDataManager<FileInfo, FileInfoRecord> baseDataManager, mr.d_2<? super NotifyPlaylistVideoContinuation> continuation) {
        super((mr.d_2) continuation);
        this.this$0 = baseDataManager;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // marks the continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return BaseDataManager.access$notifyPlaylistVideoListIfNeed(this.this$0, null, this);
    }
}
