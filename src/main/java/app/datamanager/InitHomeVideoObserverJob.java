package app.datamanager;

@or.e_2(c = "com.raldanor.ta.datamanager.impl.VideoDataManager$init$2$1", f = "VideoDataManager.kt", l = {}, m = "invokeSuspend")
public final class InitHomeVideoObserverJob extends or.i_2 implements vr.p_2 {
    public InitHomeVideoObserverJob(mr.d_2<? super InitHomeVideoObserverJob> continuation) {
        super(continuation, 2);
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new InitHomeVideoObserverJob((mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        gs.x_2 coroutineScope = (gs.x_2) scope;
        mr.d_2 completion = (mr.d_2) continuation;
        // Ignores the scope and runs a fresh instance directly.
        return new InitHomeVideoObserverJob(completion).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);
        // Each run starts another asyncRefresh with the fixed label "home_video_observer". This
        // job does nothing beyond that call.
        VideoDataManager.asyncRefresh(VideoDataManager.INSTANCE, "home_video_observer");
        return ir.a0_2.a;
    }
}
