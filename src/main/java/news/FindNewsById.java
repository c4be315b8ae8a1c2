/*
 * Coroutine body that looks up one news entry by id through the controller's NewsDao and returns
 * what findNewsById gives back.
 */
package news;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.news.NewsDataController$findNewsById$2", f = "NewsDataController.kt", l = {}, m = "invokeSuspend")
public final class FindNewsById extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final String $newsId;

    public FindNewsById(String newsId, kotlin.coroutines.Continuation<? super FindNewsById> continuation) {
        super(2, continuation);
        this.$newsId = newsId;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new FindNewsById(this.$newsId, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FindNewsById) (Object) h((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);
        // The lookup result becomes the coroutine's result. The controller is fetched anew on each
        // run.
        return NewsDataController.getController().findNewsById(this.$newsId);
    }
}
