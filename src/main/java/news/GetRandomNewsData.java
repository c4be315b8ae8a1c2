package news;

@or.e_2(c = "com.raldanor.news.NewsDataController$getRandomNewsData$2", f = "NewsDataController.kt", l = {}, m = "invokeSuspend")
public final class GetRandomNewsData extends or.i_2 implements vr.p_2 {
    public final int $size;
    public final int $limit;
    public final boolean $refresh;

    // Captures all three arguments once; h copies them into each new instance.
    public GetRandomNewsData(int size, int limit, boolean refresh, mr.d_2<? super GetRandomNewsData> continuation) {
        super(continuation, 2);
        this.$size = size;
        this.$limit = limit;
        this.$refresh = refresh;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new GetRandomNewsData(this.$size, this.$limit, this.$refresh, (mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((GetRandomNewsData) (Object) h((gs.x_2) scope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);
        // Argument order matters. size and limit are both int, so swapping them would still
        // compile but change the query.
        return NewsDataController.getController().getRandomNews(this.$size, this.$limit, this.$refresh);
    }
}
