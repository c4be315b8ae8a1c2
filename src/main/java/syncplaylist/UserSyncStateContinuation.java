/*
 * Keeps the suspended state of SyncPlaylistManager.getUserSyncState so that call can continue
 * after it resumes.
 */
package syncplaylist;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.login.syncplaylist.SyncPlaylistManager", f = "SyncPlaylistManager.kt", l = {35}, m = "getUserSyncState")
public final class UserSyncStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public int label;
    public final SyncPlaylistManager this$0;

    public UserSyncStateContinuation(SyncPlaylistManager syncPlaylistManager, kotlin.coroutines.Continuation<? super UserSyncStateContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = syncPlaylistManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.L$0 = obj;
        // The sign bit of label is set after storing the result, which the re-entered method
        // checks to recognise this object as its own continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getUserSyncState(this);
    }
}
