package app.datamanager;

import media.AudioQuery;
import media.SortField;

/**
 * Returns the result of queryAudios as it is, sorted by SortField.SIZE, with no filtering.
 */
@or.e_2(c = "com.raldanor.ta.datamanager.impl.AudioDataManager$queryLargestAudioList$2", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class QueryLargestAudioList extends or.i_2 implements vr.p_2 {

    public QueryLargestAudioList(mr.d_2<? super QueryLargestAudioList> continuation) {
        super(continuation, 2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((QueryLargestAudioList) (Object) h(coroutineScope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object obj, mr.d_2<?> continuation) {
        // There is no captured state, so the first argument is ignored and a bare instance is
        // built.
        return (mr.d_2<ir.a0_2>) (mr.d_2) new QueryLargestAudioList((mr.d_2) continuation);
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(obj);
        return AudioDataManager.repository.queryAudios(new AudioQuery(6, SortField.SIZE, true, null, null, null, null, null, null, null, 2040), true);
    }
}
