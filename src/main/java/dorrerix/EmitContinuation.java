package dorrerix;

/**
 * Holds state while onDayChanged is suspended. savedValue keeps its int across the suspension.
 */
@or.e_2(c = "com.raldanor.musicplayer.utils.logic.UserRatingScoreLogic$init$2$1", f = "UserRatingScoreLogic.kt", l = {49}, m = "emit")
public final class EmitContinuation extends or.c_2 {
    public final ScoreDialogCollector<Object> collector;

    public int savedValue;
    public Object result;
    public int label;

    public EmitContinuation(ScoreDialogCollector<Object> scoreDialogCollector, mr.d_2<? super EmitContinuation> continuation) {
        super((mr.d_2) continuation);
        this.collector = scoreDialogCollector;
    }

    // Sets the sign bit of label, then re-enters onDayChanged with this object.
    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.onDayChanged(this, 0);
    }
}
