/*
 * Holds the paused state for a ResetDorreRixLogic call. Resuming stores the outcome in result,
 * sets the top bit of label, and calls fetchResetSongs on the captured logic with this object.
 */
package dorrerix;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.utils.logic.ResetDorreRixLogic", f = "ResetDorreRixLogic.kt", l = {151}, m = "fetchResetList")
public final class FetchResetListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ResetDorreRixLogic logic;

    public Object result;
    public int label;

    public FetchResetListContinuation(ResetDorreRixLogic resetDorreRixLogic, kotlin.coroutines.Continuation<? super FetchResetListContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.logic = resetDorreRixLogic;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // Only the sign bit changes, so label 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.logic.fetchResetSongs(this);
    }
}
