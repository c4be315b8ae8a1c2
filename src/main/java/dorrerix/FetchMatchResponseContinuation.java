/*
 * Keeps the paused state of a DorreRixLogic call, along with a song name field. When resumed, l
 * records the result, sets the sign bit of label and calls submitSongs again on the captured
 * logic.
 */
package dorrerix;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.utils.logic.DorreRixLogic", f = "DorreRixLogic.kt", l = {460}, m = "fetchMatchResponse")
public final class FetchMatchResponseContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final DorreRixLogic logic;

    public String songName;
    public Object result;
    public int label;

    public FetchMatchResponseContinuation(DorreRixLogic dorreRixLogic, kotlin.coroutines.Continuation<? super FetchMatchResponseContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.logic = dorreRixLogic;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        DorreRixLogic instance = DorreRixLogic.INSTANCE;
        // Passes null as the first argument and this object as the continuation.
        return this.logic.submitSongs(null, this);
    }
}
