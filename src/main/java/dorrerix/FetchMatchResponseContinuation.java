package dorrerix;

/**
 * Holds state while submitSongs is suspended. songName keeps its value across the suspension.
 */
@or.e_2(c = "com.raldanor.musicplayer.utils.logic.DorreRixLogic", f = "DorreRixLogic.kt", l = {460}, m = "fetchMatchResponse")
public final class FetchMatchResponseContinuation extends or.c_2 {
    public final DorreRixLogic logic;

    public String songName;
    public Object result;
    public int label;

    public FetchMatchResponseContinuation(DorreRixLogic dorreRixLogic, mr.d_2<? super FetchMatchResponseContinuation> continuation) {
        super((mr.d_2) continuation);
        this.logic = dorreRixLogic;
    }

    // Sets the sign bit of label and re-enters submitSongs with this continuation.
    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        DorreRixLogic instance = DorreRixLogic.INSTANCE;
        return this.logic.submitSongs(null, this);
    }
}
