package app.datamanager;

import media.SortField;
import media.VideoQuery;

/**
 * Returns the result of queryVideos as it is, sorted by SortField.SIZE. Unlike
 * QueryNotWatchedVideoList, nothing is filtered here.
 */
@or.e_2(c = "com.raldanor.ta.datamanager.impl.VideoDataManager$queryLargestVideoList$2", f = "VideoDataManager.kt", l = {}, m = "invokeSuspend")
public final class QueryLargestVideoList extends or.i_2 implements vr.p_2 {

    public QueryLargestVideoList(mr.d_2<? super QueryLargestVideoList> continuation) {
        super(continuation, 2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((QueryLargestVideoList) (Object) h(coroutineScope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object obj, mr.d_2<?> continuation) {
        // There is no captured state, so the first argument is ignored and a bare instance is
        // built.
        return (mr.d_2<ir.a0_2>) (mr.d_2) new QueryLargestVideoList((mr.d_2) continuation);
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(obj);
        return VideoDataManager.videoRepo.queryVideos(new VideoQuery(6, SortField.SIZE, true, null, null, 496), true);
    }
}
