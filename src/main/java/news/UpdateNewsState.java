/*
 * Coroutine body that passes one news id to the controller's NewsDao updateNewsState and returns
 * Unit.
 */
package news;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldanor.news.NewsDataController$updateNewsState$1", f = "NewsDataController.kt", l = {}, m = "invokeSuspend")
public final class UpdateNewsState extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final String $newsId;

    public UpdateNewsState(String newsId, kotlin.coroutines.Continuation<? super UpdateNewsState> continuation) {
        super(2, continuation);
        this.$newsId = newsId;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new UpdateNewsState(this.$newsId, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateNewsState) (Object) h((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);
        // The id is passed as captured at launch. The controller is looked up on each run.
        NewsDataController.getController().updateNewsState(this.$newsId);
        return kotlin.Unit.a;
    }
}
