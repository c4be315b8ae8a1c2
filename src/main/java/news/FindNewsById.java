package news;

@or.e_2(c = "com.raldanor.news.NewsDataController$findNewsById$2", f = "NewsDataController.kt", l = {}, m = "invokeSuspend")
public final class FindNewsById extends or.i_2 implements vr.p_2 {
    public final String $newsId;

    public FindNewsById(String newsId, mr.d_2<? super FindNewsById> continuation) {
        super(continuation, 2);
        // Captured at construction; h copies it into every fresh instance.
        this.$newsId = newsId;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new FindNewsById(this.$newsId, (mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FindNewsById) (Object) h((gs.x_2) scope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);
        // No null handling happens here. Whatever the DAO returns for the id goes straight back to
        // the caller.
        return NewsDataController.getController().findNewsById(this.$newsId);
    }
}
