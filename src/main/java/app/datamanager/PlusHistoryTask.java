package app.datamanager;

/**
 * Only reloads all audio caches through reloadAllAudioLiveData. There is no captured state, so h
 * ignores its first argument and builds a bare instance.
 */
@or.e_2(c = "com.raldanor.ta.datamanager.impl.AudioDataManager$plusHistory$3", f = "AudioDataManager.kt", l = {}, m = "invokeSuspend")
public final class PlusHistoryTask extends or.i_2 implements vr.p_2 {

    public PlusHistoryTask(mr.d_2<? super PlusHistoryTask> continuation) {
        super(continuation, 2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PlusHistoryTask) (Object) h(coroutineScope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object obj, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new PlusHistoryTask((mr.d_2) continuation);
    }

    @Override
    public final Object l(Object obj) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(obj);
        AudioDataManager.reloadAllAudioLiveData(AudioDataManager.INSTANCE);
        return ir.a0_2.a;
    }
}
