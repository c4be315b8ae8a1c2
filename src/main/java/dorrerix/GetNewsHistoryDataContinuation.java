package dorrerix;

import com.raldanor.musicplayer.utils.logic.NewsLocalPushLogic;

/**
 * Holds state while getNewsHistoryData is suspended. On resume it re-enters that method with this
 * continuation.
 */
@or.e_2(c = "com.raldanor.musicplayer.utils.logic.NewsLocalPushLogic", f = "NewsLocalPushLogic.kt", l = {110}, m = "getNewsHistoryData")
public final class GetNewsHistoryDataContinuation extends or.c_2 {
    public final NewsLocalPushLogic logic;

    public Object result;
    public int label;

    public GetNewsHistoryDataContinuation(NewsLocalPushLogic newsLocalPushLogic, mr.d_2<? super GetNewsHistoryDataContinuation> continuation) {
        super((mr.d_2) continuation);
        this.logic = newsLocalPushLogic;
    }

    // Keeps the lower bits of label and sets only the sign bit.
    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return NewsLocalPushLogic.getNewsHistoryData(this.logic, this);
    }

}
