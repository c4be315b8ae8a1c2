package app.datamanager;

import app.media6.MediaDelegate;

@or.e_2(c = "com.raldanor.ta.datamanager.impl.AudioDataManager$resetAllFixInfo$1", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class ResetAllFixInfo extends or.i_2 implements vr.p_2 {
    public ResetAllFixInfo(mr.d_2<? super ResetAllFixInfo> continuation) {
        super(continuation, 2);
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new ResetAllFixInfo((mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        gs.x_2 coroutineScope = (gs.x_2) scope;
        mr.d_2 completion = (mr.d_2) continuation;
        return new ResetAllFixInfo(completion).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);
        // The three resets run in order. If one throws, the later ones never run and fix data is
        // left partly reset.
        MediaDelegate.audioInfoDelegate.resetFixInfo();
        MediaDelegate.audioFixDelegate.clearAll();
        MediaDelegate.mediaStatusDelegate.resetFixStatus();
        return ir.a0_2.a;
    }
}
