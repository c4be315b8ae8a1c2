package news;

@or.e_2(c = "com.raldanor.news.NewsDataController$fetchNewsList$2", f = "NewsDataController.kt", l = {}, m = "invokeSuspend")
public final class FetchNewsCount extends or.i_2 implements vr.p_2 {
    public FetchNewsCount(mr.d_2<? super FetchNewsCount> continuation) {
        super(continuation, 2);
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new FetchNewsCount((mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        gs.x_2 coroutineScope = (gs.x_2) scope;
        mr.d_2 completion = (mr.d_2) continuation;
        // Ignores the scope and runs a fresh instance directly.
        return new FetchNewsCount(completion).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);
        // Queries the DAO on every run; nothing is cached here. The boxed count becomes the
        // block's result, not an empty return.
        int count = NewsDataController.getController().count();
        return new Integer(count);
    }
}
