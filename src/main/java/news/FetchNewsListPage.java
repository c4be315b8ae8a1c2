package news;

@or.e_2(c = "com.raldanor.news.NewsDataController$fetchNewsList$3", f = "NewsDataController.kt", l = {}, m = "invokeSuspend")
public final class FetchNewsListPage extends or.i_2 implements vr.p_2 {
    // Captured once at construction; h copies both into every new instance.
    public final int $page;
    public final int $pageSize;

    public FetchNewsListPage(int page, int pageSize, mr.d_2<? super FetchNewsListPage> continuation) {
        super(continuation, 2);
        this.$page = page;
        this.$pageSize = pageSize;
    }

    @Override
    public final mr.d_2<ir.a0_2> h(Object value, mr.d_2<?> continuation) {
        return (mr.d_2<ir.a0_2>) (mr.d_2) new FetchNewsListPage(this.$page, this.$pageSize, (mr.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchNewsListPage) (Object) h((gs.x_2) scope, (mr.d_2) continuation)).l(ir.a0_2.a);
    }

    @Override
    public final Object l(Object result) {
        nr.a_2 coroutineSingletons = nr.a_2.COROUTINE_SUSPENDED;
        ir.o_2.b(result);
        // The value held in page goes to getNewsPage's offset parameter unchanged, with no
        // multiplication here. For example, page 2 with size 20 passes 2, not 40.
        return NewsDataController.getController().getNewsPage(this.$page, this.$pageSize);
    }
}
