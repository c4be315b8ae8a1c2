/*
 * Coroutine body that asks the controller's NewsDao for a random selection of news entries and
 * returns the list it gets back.
 */
package news;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.news.NewsDataController$getRandomNewsData$2", f = "NewsDataController.kt", l = {}, m = "invokeSuspend")
public final class GetRandomNewsData extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final int $size;
    public final int $limit;
    // Size, limit and the refresh flag are copied into each instance h creates, so every run uses
    // the values given at launch.
    public final boolean $refresh;

    public GetRandomNewsData(int size, int limit, boolean refresh, kotlin.coroutines.Continuation<? super GetRandomNewsData> continuation) {
        super(2, continuation);
        this.$size = size;
        this.$limit = limit;
        this.$refresh = refresh;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new GetRandomNewsData(this.$size, this.$limit, this.$refresh, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((GetRandomNewsData) (Object) h((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);
        // Arguments are passed in the DAO's own order (size, limit, refresh), without any change.
        return NewsDataController.getController().getRandomNews(this.$size, this.$limit, this.$refresh);
    }
}
