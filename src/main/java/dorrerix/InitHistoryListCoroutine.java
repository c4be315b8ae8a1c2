package dorrerix;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Creates pendingAudioList on first use. It never suspends.
 */
@or.e_2(c = "com.raldanor.musicplayer.utils.logic.UpdateAudioDetailLogic$updateDetailSongName$2", f = "UpdateAudioDetailLogic.kt", l = {}, m = "invokeSuspend")
public final class InitHistoryListCoroutine extends or.i_2 implements vr.p_2 {
    public InitHistoryListCoroutine(mr.d_2<? super InitHistoryListCoroutine> completion) {
        super(completion, 2);
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> completion) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new InitHistoryListCoroutine((mr.d_2) completion);
    }

    // Builds a new instance directly instead of going through h. The effect is the same because
    // there is no captured state.
    @Override
    public final Object invoke(Object scope, Object completion) {
        mr.d_2 continuation = (mr.d_2) completion;
        return new InitHistoryListCoroutine(continuation).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object value) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(value);
        // An existing list is kept with its contents. CopyOnWriteArrayList lets readers iterate
        // while others add.
        if (UpdateAudioDetailLogic.pendingAudioList == null) {
            UpdateAudioDetailLogic.pendingAudioList = new CopyOnWriteArrayList<>();
        }
        return ir.a0_2.a;
    }
}
