package dorrerix;

/**
 * Holds state while fetchResetSongs is suspended. On resume it re-enters that method with this
 * object.
 */
@or.e_2(c = "com.raldanor.musicplayer.utils.logic.ResetDorreRixLogic", f = "ResetDorreRixLogic.kt", l = {151}, m = "fetchResetList")
public final class FetchResetListContinuation extends or.c_2 {
    public final ResetDorreRixLogic logic;

    public Object result;
    public int label;

    public FetchResetListContinuation(ResetDorreRixLogic resetDorreRixLogic, mr.d_2<? super FetchResetListContinuation> continuation) {
        super((mr.d_2) continuation);
        this.logic = resetDorreRixLogic;
    }

    // Sets the sign bit of label and keeps the lower bits.
    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.logic.fetchResetSongs(this);
    }
}
