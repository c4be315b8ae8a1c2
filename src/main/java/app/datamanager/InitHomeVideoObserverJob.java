/*
 * Coroutine body that triggers one VideoDataManager.asyncRefresh tagged "home_video_observer" and
 * returns Unit.
 */
package app.datamanager;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "app.datamanager.VideoDataManager$init$2$1", f = "VideoDataManager.kt", l = {}, m = "invokeSuspend")
public final class InitHomeVideoObserverJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public InitHomeVideoObserverJob(kotlin.coroutines.Continuation<? super InitHomeVideoObserverJob> continuation) {
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> h(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new InitHomeVideoObserverJob((kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope is cast but never read. A fresh instance built from the completion alone runs
        // the body, so invoke never runs the body on this object itself.
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) continuation;
        return new InitHomeVideoObserverJob(completion).l(kotlin.Unit.a);
    }

    @Override
    public final Object l(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.b(result);
        // Passes the singleton explicitly along with the tag string. The refresh work itself
        // happens inside asyncRefresh.
        VideoDataManager.asyncRefresh(VideoDataManager.INSTANCE, "home_video_observer");
        return kotlin.Unit.a;
    }
}
