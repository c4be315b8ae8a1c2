/*
 * Carries the suspended state for NewsLocalPushLogic. When resumed, l saves the incoming value,
 * sets the high bit of label, and passes the captured logic and itself to the static
 * getNewsHistoryData.
 */
package dorrerix;

import com.raldanor.musicplayer.utils.logic.NewsLocalPushLogic;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.musicplayer.utils.logic.NewsLocalPushLogic", f = "NewsLocalPushLogic.kt", l = {110}, m = "getNewsHistoryData")
public final class GetNewsHistoryDataContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final NewsLocalPushLogic logic;

    public Object result;
    public int label;

    public GetNewsHistoryDataContinuation(NewsLocalPushLogic newsLocalPushLogic, kotlin.coroutines.Continuation<? super GetNewsHistoryDataContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.logic = newsLocalPushLogic;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Goes through the static form with the captured instance as its first argument, and
        // returns whatever that call returns.
        return NewsLocalPushLogic.getNewsHistoryData(this.logic, this);
    }

}
