package dorrerix;

import app.cache.CacheDataSource;
import app.compose.CommonUtilsKt;

import java.util.List;

/**
 * Deletes cache entries for the given paths and logs how many were removed. It never suspends.
 */
@or.e_2(c = "com.raldanor.musicplayer.utils.logic.PlayHistoryLogic$onAudioDelete$1", f = "PlayHistoryLogic.kt", l = {}, m = "invokeSuspend")
public final class OnAudioDeleteCoroutine extends or.i_2 implements vr.p_2 {
    public final List<String> paths;

    public OnAudioDeleteCoroutine(List<String> list, mr.d_2<? super OnAudioDeleteCoroutine> continuation) {
        super(continuation, 2);
        this.paths = list;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> completion) {
        List<String> list = this.paths;

        return (mr.d_2<ir.a0_2>) (mr.d_2) new OnAudioDeleteCoroutine(list, (mr.d_2) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        mr.d_2 continuation = (mr.d_2) completion;

        return ((OnAudioDeleteCoroutine) (Object) h((gs.x_2) scope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object value) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(value);
        // The deletion runs while the log argument is built. It happens even when logging is
        // disabled. Moving the call behind a logging check would skip the delete.
        CommonUtilsKt.logInfoIfEnabled("real delete size:" + CacheDataSource.instance.deleteByIds(this.paths), "play_history");
        return ir.a0_2.a;
    }

}
