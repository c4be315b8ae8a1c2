package news;

@or.e_2(c = "com.raldanor.news.NewsDataController$updateNewsState$1", f = "NewsDataController.kt", l = {}, m = "invokeSuspend")
public final class UpdateNewsState extends or.i_2 implements vr.p_2 {
    public final String $newsId;

    public UpdateNewsState(String newsId, mr.d_2<? super UpdateNewsState> continuation) {
        super(continuation, 2);
        // Captured at construction; h copies it into every fresh instance.
        this.$newsId = newsId;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new UpdateNewsState(this.$newsId, (mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateNewsState) (Object) h((gs.x_2) scope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);
        // The DAO update runs inside this block, which returns only after it finishes. Any
        // exception from the DAO propagates to the caller.
        NewsDataController.getController().updateNewsState(this.$newsId);
        return ir.a0_2.a;
    }
}
