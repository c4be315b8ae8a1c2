/*
 * Holds the paused state of an emit step on ScoreDialogCollector. On resume, l stores the incoming
 * result, sets the sign bit of label, and calls onDayChanged again with itself and 0.
 */
package dorrerix;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.utils.logic.UserRatingScoreLogic$init$2$1", f = "UserRatingScoreLogic.kt", l = {49}, m = "emit")
public final class EmitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ScoreDialogCollector<Object> collector;

    public int savedValue;
    public Object result;
    public int label;

    public EmitContinuation(ScoreDialogCollector<Object> scoreDialogCollector, kotlin.coroutines.Continuation<? super EmitContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.collector = scoreDialogCollector;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // The OR keeps the low bits, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.collector.onDayChanged(this, 0);
    }
}
