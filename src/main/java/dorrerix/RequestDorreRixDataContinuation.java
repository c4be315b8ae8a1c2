/*
 * Suspended state for a DorreRixLogic request that can also hold a songs list. On resume it saves
 * the result, sets the sign bit of label, and calls the static requestMatches again with the
 * captured logic, null and itself.
 */
package dorrerix;

import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.utils.logic.DorreRixLogic", f = "DorreRixLogic.kt", l = {386}, m = "requestDorreRixData")
public final class RequestDorreRixDataContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final DorreRixLogic logic;

    public Object result;
    public int label;
    public List songs;

    public RequestDorreRixDataContinuation(DorreRixLogic dorreRixLogic, kotlin.coroutines.Continuation<? super RequestDorreRixDataContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.logic = dorreRixLogic;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Returns whatever requestMatches returns.
        return DorreRixLogic.requestMatches(this.logic, null, this);
    }
}
