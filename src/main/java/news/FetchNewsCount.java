/*
 * Coroutine body that asks the NewsDao from NewsDataController.getController() for count(). It
 * returns the number boxed as an Integer, since a coroutine body's result is an Object.
 */
package news;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.news.NewsDataController$fetchNewsList$2", f = "NewsDataController.kt", l = {}, m = "invokeSuspend")
public final class FetchNewsCount extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public FetchNewsCount(kotlin.coroutines.Continuation<? super FetchNewsCount> continuation) {
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new FetchNewsCount((kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) continuation;
        return new FetchNewsCount(completion).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);
        // The controller is fetched on each run rather than captured, so the count comes from
        // whatever getController returns at that time.
        int count = NewsDataController.getController().count();
        return new Integer(count);
    }
}
