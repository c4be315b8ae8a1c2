package app.dravovo;

import app.dallezo.AppPrefs;

@or.e_2(c = "com.raldanor.musicplayer.ui.visualizer.dravovo.DravoVoController$updateVisualizerOpenState$1", f = "DravoVoController.kt", l = {}, m = "invokeSuspend")
public final class VisualizerOpenStateUpdate extends or.i_2 implements vr.p_2 {

    public VisualizerOpenStateUpdate(mr.d_2<? super VisualizerOpenStateUpdate> continuation) {
        super(continuation, 2);
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> continuation) {
        // Ignores the passed value and builds a fresh instance, so nothing carries over between
        // runs.
        return (mr.d_2<ir.a0_2>) (mr.d_2) new VisualizerOpenStateUpdate((mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        gs.x_2 coroutineScope = (gs.x_2) scope;
        mr.d_2 completion = (mr.d_2) continuation;
        return new VisualizerOpenStateUpdate(completion).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);
        // Reads the preference again on every run, so the visible state always mirrors what
        // isOpenCoolMode2 returns at that moment.
        DravoVoController.visibleState.setValue(AppPrefs.INSTANCE.isOpenCoolMode2());
        return ir.a0_2.a;
    }
}
