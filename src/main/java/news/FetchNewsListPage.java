/*
 * Coroutine body that fetches one page of news entries from the NewsDao returned by
 * NewsDataController.getController() and returns that list.
 */
package news;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.news.NewsDataController$fetchNewsList$3", f = "NewsDataController.kt", l = {}, m = "invokeSuspend")
public final class FetchNewsListPage extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final int $page;
    public final int $pageSize;

    public FetchNewsListPage(int page, int pageSize, kotlin.coroutines.Continuation<? super FetchNewsListPage> continuation) {
        super(2, continuation);
        this.$page = page;
        this.$pageSize = pageSize;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new FetchNewsListPage(this.$page, this.$pageSize, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs the body on a fresh copy made by h, which carries page and pageSize over.
        return ((FetchNewsListPage) (Object) h((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);
        // $page goes unchanged into the DAO's offset parameter: page 2 with pageSize 20 asks for
        // offset 2, not 40.
        return NewsDataController.getController().getNewsPage(this.$page, this.$pageSize);
    }
}
